package cutoutregistry;

import registry.Registry;

/**
 * The ad placements of this app.
 */
public class CutoutRegistry extends Registry {
}
