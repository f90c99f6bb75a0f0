package groups;

import android.util.SparseArray;

import items.GroupItem;

/**
 * One kind of placement of a registry, holding its items by placement id.
 */
public abstract class ItemGroup {
    public final SparseArray<GroupItem> items = new SparseArray<>();
}
