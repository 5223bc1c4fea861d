/*
 * The loop builds each activity from the intent the previous one started, for as long as that
 * activity finishes during setup. The last screen's view tree is then walked to print its visible
 * texts, with a field's hint in brackets when the field is empty. Finally the tree is laid out and
 * drawn at 1080 by 1920 pixels into a PNG file.
 */
package nl.telvodex.keyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import enrollserver.EnrollServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not part of the test run: starts the enrolment server stand-in,
 * points the app at it, launches the launcher activity as Android would, follows it to the screen
 * it reaches, prints that screen's visible texts and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        EnrollServer server = new EnrollServer();
        SharedInfo.enrollServerUrl = server.url();
        // The certificate download address points at the same local server, so downloads made
        // while launching stay on this machine.
        SharedInfo.keyFileUrl = server.url() + "/certificates/client-cert.p12";
        System.out.println("Enrolment server stand-in: " + server.url());

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // The loop stops at the first activity that does not finish, or that finishes without
        // starting another. With no enrolment saved, MainActivity finishes and starts
        // EnrollActivity, which stays, so EnrollActivity is the final screen.
        while (intent != null) {
            // The class named in the intent is loaded by reflection and must be an Activity,
            // otherwise asSubclass throws.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Gives the view tree a fixed 1080 by 1920 pixel frame before drawing. The bitmap has the
        // same size, so the whole screen fits. Native graphics mode makes the drawing produce real
        // pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field with a hint prints as two spaces followed by the hint in brackets.
            System.out.println("  " + text.getText() + (text.getHint() != null && text.length() == 0 ? "[" + text.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
