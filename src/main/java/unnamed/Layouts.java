package unnamed;

import com.dordetec.live.R;

public final class Layouts {

    public static final int activity_splash = R.layout.activity_splash;
}
