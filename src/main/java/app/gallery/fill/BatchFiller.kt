package app.gallery.fill

import media.MediaItem

/**
 * Fill runs only after another thread sets ready to false; afterwards ready is true again and
 * refresh is cleared, so later runs fill only missing labels.
 */
abstract class BatchFiller<T : MediaItem> {
    var refresh = false
    @Volatile
    var ready = true

    fun run(items: MutableList<T>) {
        // Spins until another thread clears the flag
        while (ready) { }
        fill(items)
        ready = true
        refresh = false
    }

    abstract fun fill(items: MutableList<T>)
}
