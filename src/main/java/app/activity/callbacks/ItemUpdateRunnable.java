/*
 * Writes one CutoutStencil back through the main activity's download DAO when run, packaged as a
 * Runnable for a thread or executor. When the DAO is still null, nothing is written.
 */
package app.activity.callbacks;

import belbenor.cutout.paste.MainActivity;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;

import app.download.model.CutoutStencil;

public final class ItemUpdateRunnable implements Runnable {
    public final MainActivity activity;
    public final CutoutStencil stencil;

    public ItemUpdateRunnable(MainActivity mainActivity, CutoutStencil cutoutStencil) {
        this.activity = mainActivity;
        this.stencil = cutoutStencil;
    }

    @Override
    public final void run() {
        // The cast to DownloadDaoImpl requires that concrete type behind the BackgroundDatabase
        // field, or run throws ClassCastException.
        BackgroundDatabase downloadDao = this.activity.downloadDao;
        if (downloadDao != null) {
            ((DownloadDaoImpl) downloadDao).updateCutoutStencil(this.stencil);
        }
    }
}
