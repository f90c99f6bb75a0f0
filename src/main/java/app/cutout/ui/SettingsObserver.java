/*
 * LiveData observer that stores each non-null stencil it receives as the editor fragment's
 * selected stencil. A null emission keeps the earlier one.
 */
package app.cutout.ui;

import androidx.lifecycle.Observer;

import app.download.model.CutoutStencil;

public final class SettingsObserver implements Observer {
    public final EditorFragment.ObserverOwner owner;

    public SettingsObserver(EditorFragment.ObserverOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        CutoutStencil cutoutStencil = (CutoutStencil) obj;
        if (cutoutStencil != null) {
            owner.fragment.selectedStencil = cutoutStencil;
        }
    }
}
