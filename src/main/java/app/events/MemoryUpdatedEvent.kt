package app.events

/**
 * Posted on EventBus each time the media index's in-memory lists change; the grids and viewers reload.
 */
class MemoryUpdatedEvent
