/*
 * Lets the activity draw behind the status and navigation bars. Both bars turn transparent, and
 * the layout flags are added to the current system UI flags rather than replacing them.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public final class EdgeToEdgeSetup {

    public static void enable(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        ScreenSetup.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
