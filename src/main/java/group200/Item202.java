package group200;

import items.GroupItem;

/**
 * Placement 202 of group 200.
 */
public class Item202 extends GroupItem {
}
