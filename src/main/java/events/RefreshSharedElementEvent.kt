package events

/**
 * A grid went away: the remaining grids set their shared-element callback on the activity again.
 */
class RefreshSharedElementEvent
