package app.events

/**
 * Asks the picker to show the first album of its list again.
 */
class RecentAlbumEvent
