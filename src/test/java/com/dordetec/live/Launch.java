/*
 * Runs the real launcher activity under Robolectric, as a TV or a phone depending on the tv system
 * property, and waits until start-up settles. It then prints the visible texts and saves a PNG of
 * the frontmost window.
 */
package com.dordetec.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Starts the app as Android would and shows what it shows: see README. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads -Dtv=true; without it, the device has no leanback feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, Boolean.getBoolean("tv"));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent, so the test follows whatever the
        // manifest declares as launcher.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        View front = activity.getWindow().getDecorView();
        Intent started = null;
        Dialog dialog = null;
        // Stops at the first of three events: an activity started with a component, a dialog, or a
        // visible offline view. URL intents have no component and keep it waiting. The cap is 600
        // rounds of 50 ms, about 30 seconds.
        for (int i = 0; i < 600 && (started == null || started.getComponent() == null) && dialog == null
                && activity.findViewById(R.id.offlineBinding).getVisibility() != View.VISIBLE; i++) {
            // Real sleep lets background network threads progress. Idling the main looper by 50 ms
            // then runs their posted results and any delayed posts now due.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            started = shadowOf(activity).peekNextStartedActivity();
            dialog = ShadowDialog.getLatestDialog();
        }
        print(front);
        if (dialog != null) {
            print(front = dialog.getWindow().getDecorView());
        }
        System.out.println("Started: " + started);
        // The bitmap takes the front view's laid-out size, and native graphics mode makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888);
        front.draw(new Canvas(bitmap));
        // Overwrites target/screen.png relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Prints only shown TextViews, buttons included, in depth-first order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
