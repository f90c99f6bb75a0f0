package group300;

import items.GroupItem;

/**
 * Placement 303 of group 300.
 */
public class Item303 extends GroupItem {
}
