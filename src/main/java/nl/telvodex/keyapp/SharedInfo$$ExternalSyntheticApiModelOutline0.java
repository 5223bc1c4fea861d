/*
 * Static helpers that each forward to one Android platform constructor or method: notification
 * channel and builder, biometric prompt builder and crypto object, main executor, and receiver
 * registration with flags. Callers in this package can reach these API-level-specific calls
 * through this single class.
 */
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
    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static Executor getMainExecutor(ProcesAuthRequest procesAuthRequest) {
        return procesAuthRequest.getMainExecutor();
    }

    /**
     * The flags value is passed unchanged to Context.registerReceiver, which returns the current
     * sticky broadcast matching the filter, or null if there is none.
     */
    public static Intent registerReceiver(EnrollActivity enrollActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return enrollActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static BiometricPrompt.Builder newBiometricPromptBuilder(Context context) {
        return new BiometricPrompt.Builder(context);
    }

    /**
     * BiometricPrompt can only use the wrapped Signature once the user authenticates, and the
     * caller must already have initialised it for signing.
     */
    public static BiometricPrompt.CryptoObject newCryptoObject(Signature signature) {
        return new BiometricPrompt.CryptoObject(signature);
    }

    public static void m() {
    }
}
