/*
 * LiveData observer that stores each non-null background entity it receives as the editor
 * fragment's selected background. A null emission keeps the earlier selection.
 */
package app.cutout.ui;

import androidx.lifecycle.Observer;

import app.download.model.CutoutBackgroundEntity;

public final class ConfigObserver implements Observer {
    public final EditorFragment.ObserverOwner owner;

    public ConfigObserver(EditorFragment.ObserverOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        CutoutBackgroundEntity cutoutBackgroundEntity = (CutoutBackgroundEntity) obj;
        if (cutoutBackgroundEntity != null) {
            owner.fragment.selectedBackground = cutoutBackgroundEntity;
        }
    }
}
