package group100;

import items.GroupItem;

/**
 * Placement 103 of group 100.
 */
public class Item103 extends GroupItem {
}
