/*
 * Holds the offline view's scroll root and its clear-data, retry and telegramButton rows, which
 * SplashClickListener's kinds act on.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class ViewGroupBinding {

    public final NestedScrollView root;
    public final LinearLayout clearDataButton;
    public final LinearLayout retryButton;
    public final LinearLayout telegramButton;

    public ViewGroupBinding(NestedScrollView root, LinearLayout clearDataButton, LinearLayout retryButton, LinearLayout telegramButton, int kind) {
        this.root = root;
        this.clearDataButton = clearDataButton;
        this.retryButton = retryButton;
        this.telegramButton = telegramButton;
    }
}
