package group300;

import items.GroupItem;

/**
 * Placement 308 of group 300.
 */
public class Item308 extends GroupItem {
}
