package items;

/**
 * One placement of a group, known by the id the group keeps it under.
 */
public abstract class GroupItem {
}
