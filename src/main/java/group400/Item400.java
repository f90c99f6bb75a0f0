package group400;

import items.GroupItem;

/**
 * Placement 400 of group 400.
 */
public class Item400 extends GroupItem {
}
