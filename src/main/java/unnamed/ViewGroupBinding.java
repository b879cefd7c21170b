package unnamed;

import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class ViewGroupBinding {

    public final NestedScrollView root;
    public final LinearLayout second;
    public final LinearLayout third;
    public final LinearLayout fourth;

    public ViewGroupBinding(NestedScrollView root, LinearLayout second, LinearLayout third, LinearLayout fourth, int kind) {
        this.root = root;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
