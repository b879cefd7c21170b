/*
 * Requests one runtime permission for its activity under a fixed request code; the answer arrives
 * in the activity's onRequestPermissionsResult.
 */
package unnamed;

import android.app.Activity;

public class ResultLauncher {

    private final Activity activity;
    private final int requestCode;

    public ResultLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(String permission) {
        activity.requestPermissions(new String[]{permission}, requestCode);
    }
}
