package group200;

import groups.Group200;

/**
 * Group 200 as this app declares it.
 */
public class DefaultGroup200 extends Group200 {
}
