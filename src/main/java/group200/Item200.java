package group200;

import items.GroupItem;

/**
 * Placement 200 of group 200.
 */
public class Item200 extends GroupItem {
}
