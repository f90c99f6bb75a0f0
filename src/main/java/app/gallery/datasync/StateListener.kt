package app.gallery.datasync

/**
 * How a save into the gallery (MediaSaver) or a refresh of a viewer's list ends; each screen
 * listens for the calls it needs.
 */
interface StateListener {
    fun onSuccess() {}

    fun onFailure() {}

    fun onRefreshStarted() {}

    fun onRefreshFinished() {}
}
