package group100;

import groups.Group100;

/**
 * Group 100 as this app declares it.
 */
public class DefaultGroup100 extends Group100 {
}
