/*
 * When the splash animation ends, it marks navigation as started and calls checkForUpdate.
 * SplashCallback also calls checkForUpdate after the app file arrives if this flag is already set,
 * so whichever of the two finishes last triggers the check.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dordetec.live.activities.SplashActivity;

public class SplashAnimationListener extends AnimatorListenerAdapter {

    private final SplashActivity activity;

    public SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.navigationStarted = true;
        activity.checkForUpdate();
    }
}
