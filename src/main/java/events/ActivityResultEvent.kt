package events

/**
 * An activity result handed on to the grids.
 */
class ActivityResultEvent
