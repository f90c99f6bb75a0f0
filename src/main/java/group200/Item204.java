package group200;

import items.GroupItem;

/**
 * Placement 204 of group 200.
 */
public class Item204 extends GroupItem {
}
