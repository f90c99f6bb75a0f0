package group100;

import items.GroupItem;

/**
 * Placement 100 of group 100.
 */
public class Item100 extends GroupItem {
}
