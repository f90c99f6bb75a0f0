package group300;

import items.GroupItem;

/**
 * Placement 305 of group 300.
 */
public class Item305 extends GroupItem {
}
