/*
 * One listener class serves the three offline-view buttons, chosen by kind. 0 retries from the
 * start, 1 clears all app user data, and any other kind opens telegramUrl in a viewer.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.dordetec.live.activities.SplashActivity;

public class SplashClickListener implements View.OnClickListener {

    private final SplashActivity activity;
    private final int kind;

    public SplashClickListener(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.offlineBinding.root.setVisibility(View.GONE);
            activity.binding.iconCard.setVisibility(View.VISIBLE);
            // Resetting retryCount lets the retry sequence start over, which the tests check after
            // setting it to 3.
            activity.retryCount = 0;
            activity.fetchRemoteConfig();
        } else if (kind == 1) {
            ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
        } else {
            new UpdateDialogCallback(activity).accept(activity.telegramUrl);
        }
    }
}
