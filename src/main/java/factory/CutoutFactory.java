package factory;

import com.google.gson.internal.CutoutHandler;

/**
 * Makes the handler that takes a finished cutout on to the app's next screen.
 */
public interface CutoutFactory {
    CutoutHandler create();
}
