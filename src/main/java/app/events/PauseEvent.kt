package app.events

/**
 * Posted when the detail screen pauses, so a playing page video pauses with it.
 */
class PauseEvent
