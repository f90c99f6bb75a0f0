package events

/**
 * The editor went back to the main screen: an open detail screen counts as closed.
 */
class EditorGo2Home
