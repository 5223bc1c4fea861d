package nl.telvodex.keyapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.biometrics.BiometricPrompt;

import java.security.Signature;
import java.util.concurrent.Executor;

public final class SharedInfo$$ExternalSyntheticApiModelOutline0 {
    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static Executor m(ProcesAuthRequest procesAuthRequest) {
        return procesAuthRequest.getMainExecutor();
    }

    public static Intent m(EnrollActivity enrollActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return enrollActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Notification.Builder m(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static BiometricPrompt.Builder m(Context context) {
        return new BiometricPrompt.Builder(context);
    }

    public static BiometricPrompt.CryptoObject m(Signature signature) {
        return new BiometricPrompt.CryptoObject(signature);
    }

    public static void m() {
    }
}
