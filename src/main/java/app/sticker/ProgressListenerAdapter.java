/*
 * Holds a RadioFragment and the RadioItem being downloaded, for use as a Downloader progress
 * listener. It declares no methods of its own.
 */
package app.sticker;

import app.download.Downloader;
import app.model.RadioItem;

public final class ProgressListenerAdapter implements Downloader.DownloadProgressListener {
    public final RadioFragment parent;
    public final RadioItem item;

    public ProgressListenerAdapter(RadioFragment frag, RadioItem radioItem) {
        parent = frag;
        item = radioItem;
    }
}
