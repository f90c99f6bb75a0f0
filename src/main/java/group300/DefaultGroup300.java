package group300;

import groups.Group300;

/**
 * Group 300 as this app declares it.
 */
public class DefaultGroup300 extends Group300 {
}
