/*
 * Persists one CutoutStencil through the main activity's download DAO when run. As a Runnable it
 * can be handed to a thread or executor. If the DAO has not been set yet, the update is silently
 * skipped.
 */
package app.activity.callbacks;

import belbenor.cutout.paste.MainActivity;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;

import app.download.model.CutoutStencil;

public final class ItemRefreshRunnable implements Runnable {
    public final MainActivity activity;
    public final CutoutStencil stencil;

    public ItemRefreshRunnable(MainActivity mainActivity, CutoutStencil cutoutStencil) {
        this.activity = mainActivity;
        this.stencil = cutoutStencil;
    }

    @Override
    public final void run() {
        // The field is typed as BackgroundDatabase but cast to DownloadDaoImpl, so any other
        // implementation would throw ClassCastException here.
        BackgroundDatabase downloadDao = this.activity.downloadDao;
        if (downloadDao != null) {
            ((DownloadDaoImpl) downloadDao).updateCutoutStencil(this.stencil);
        }
    }
}
