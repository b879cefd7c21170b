/*
 * Adds the light status bar and light navigation bar flags, which give dark bar icons, to the
 * existing system UI flags.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class WindowHelper {

    public static void configure(Activity activity) {
        ScreenSetup.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
