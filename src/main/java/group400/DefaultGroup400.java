package group400;

import groups.Group400;

/**
 * Group 400 as this app declares it.
 */
public class DefaultGroup400 extends Group400 {
}
