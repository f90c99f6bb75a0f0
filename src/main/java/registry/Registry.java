package registry;

import android.util.SparseArray;

import groups.ItemGroup;

/**
 * The ad placements of one ad source, as the application declares them (AbstractApplication.createAdRegistries()):
 * its groups by position, each group holding its items by placement id.
 */
public abstract class Registry {
    public final SparseArray<ItemGroup> groups = new SparseArray<>();
}
