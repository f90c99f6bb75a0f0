package group100;

import items.GroupItem;

/**
 * Placement 102 of group 100.
 */
public class Item102 extends GroupItem {
}
