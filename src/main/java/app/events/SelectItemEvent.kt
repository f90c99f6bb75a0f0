package app.events

/**
 * The picker's shortest acceptable video, in milliseconds.
 */
class SelectItemEvent(val minVideoDuration: Long)
