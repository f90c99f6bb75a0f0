package group300;

import items.GroupItem;

/**
 * Placement 306 of group 300.
 */
public class Item306 extends GroupItem {
}
