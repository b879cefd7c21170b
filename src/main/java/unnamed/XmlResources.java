package unnamed;

import com.dordetec.live.R;

public final class XmlResources {

    public static final int remote_config_defaults = R.xml.remote_config_defaults;
}
