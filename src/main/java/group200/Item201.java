package group200;

import items.GroupItem;

/**
 * Placement 201 of group 200.
 */
public class Item201 extends GroupItem {
}
