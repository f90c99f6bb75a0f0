package group200;

import items.GroupItem;

/**
 * Placement 203 of group 200.
 */
public class Item203 extends GroupItem {
}
