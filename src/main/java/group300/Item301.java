package group300;

import items.GroupItem;

/**
 * Placement 301 of group 300.
 */
public class Item301 extends GroupItem {
}
