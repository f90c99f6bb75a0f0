package app.events

/**
 * Posted when the detail screen comes back, so a video paused by PauseEvent resumes.
 */
class RestartEvent
