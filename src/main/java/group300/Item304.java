package group300;

import items.GroupItem;

/**
 * Placement 304 of group 300.
 */
public class Item304 extends GroupItem {
}
