package group300;

import items.GroupItem;

/**
 * Placement 302 of group 300.
 */
public class Item302 extends GroupItem {
}
