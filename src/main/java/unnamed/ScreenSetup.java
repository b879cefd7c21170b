/*
 * Turns on sticky immersive full-screen mode. addSystemUiFlags ORs the new flags into the decor
 * view's current ones, so flags set earlier, such as the edge-to-edge layout flags, stay set.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class ScreenSetup {

    public static void apply(Activity activity) {
        addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    static void addSystemUiFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }
}
