/*
 * Holds the splash layout views that the splash code reads: the root, the version text, the icon
 * card and the animation view.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public class SplashBinding {

    public final LinearLayout root;
    public final TextView versionText;
    public final MaterialCardView iconCard;
    public final LottieAnimationView animationView;

    public SplashBinding(LinearLayout root, TextView versionText, MaterialCardView iconCard, ViewGroupBinding offline,
                         LottieAnimationView animationView, View blobBottom, View blobTop) {
        this.root = root;
        this.versionText = versionText;
        this.iconCard = iconCard;
        this.animationView = animationView;
    }
}
