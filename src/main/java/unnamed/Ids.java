package unnamed;

import com.dordetec.live.R;

public final class Ids {

    public static final int app_version_txt = R.id.app_version_txt;
    public static final int icon = R.id.icon;
    public static final int iconCard = R.id.iconCard;
    public static final int offlineBinding = R.id.offlineBinding;
    public static final int clearDataButton = R.id.clearDataButton;
    public static final int offlineIllustration = R.id.offlineIllustration;
    public static final int offlineMessage = R.id.offlineMessage;
    public static final int offlineTitle = R.id.offlineTitle;
    public static final int quickTipsContainer = R.id.quickTipsContainer;
    public static final int retryButton = R.id.retryButton;
    public static final int telegramButton = R.id.telegramButton;
    public static final int splash_anim_view = R.id.splash_anim_view;
    public static final int splash_blob_bottom = R.id.splash_blob_bottom;
    public static final int splash_blob_top = R.id.splash_blob_top;
    public static final int splash_tagline = R.id.splash_tagline;
    public static final int splash_title = R.id.splash_title;
}
