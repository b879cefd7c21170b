/*
 * Plain data that the update dialog reads: the version, the release notes, three URLs and the URL
 * handler.
 */
package unnamed;

import java.util.function.Consumer;

public class UpdateViewModel {

    public int currentVersion;
    public String releaseNotes, downloadUrl, webUrl, telegramUrl;
    public Consumer<String> callback;
}
