/*
 * Runnable that saves one Font through the FontFragment's database, cast to DownloadDaoImpl. The
 * field is read when run executes, and a null database skips the insert.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;

import app.download.model.Font;
import kotlin.jvm.internal.Intrinsics;

public final class FontApplyTask implements Runnable {
    public final FontFragment fragment;
    public final Font font;

    public FontApplyTask(FontFragment fragment, Font font) {
        this.fragment = fragment;
        this.font = font;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FontFragment fragment = this.fragment;
        Font font = this.font;
        // A null fragment or font throws here, before the database is touched.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(font, "$font");
        BackgroundDatabase backgroundDatabase = fragment.database;
        if (backgroundDatabase != null) {
            ((DownloadDaoImpl) backgroundDatabase).insertFont(font);
        }
    }
}
