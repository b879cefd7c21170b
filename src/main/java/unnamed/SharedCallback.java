/*
 * As an insets listener, the view's padding becomes exactly the system-window insets, replacing
 * any earlier padding, and the insets are returned unconsumed. As a consumer, it keeps the last
 * permission answer in granted, which stays null until an answer arrives.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.function.Consumer;

/** Kind 19 pads a view by the system-window insets; kind 20 receives the notification grant. */
public class SharedCallback implements View.OnApplyWindowInsetsListener, Consumer<Boolean> {

    public Boolean granted;

    public SharedCallback(int kind) {
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return insets;
    }

    @Override
    public void accept(Boolean granted) {
        this.granted = granted;
    }
}
