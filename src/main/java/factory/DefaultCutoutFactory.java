package factory;

import com.google.gson.internal.CutoutHandler;

/**
 * The app's cutout factory: its handler opens the background editor.
 */
public class DefaultCutoutFactory implements CutoutFactory {
    @Override
    public CutoutHandler create() {
        return new CutoutHandler();
    }
}
