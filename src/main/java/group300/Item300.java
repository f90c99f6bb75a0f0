package group300;

import items.GroupItem;

/**
 * Placement 300 of group 300.
 */
public class Item300 extends GroupItem {
}
