/*
 * Runnable that tells the given splash screen to show its offline view when it runs.
 */
package unnamed;

import com.dordetec.live.activities.SplashActivity;

public class DelayedAction implements Runnable {

    private final SplashActivity activity;

    public DelayedAction(int kind, SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showOfflineView();
    }
}
