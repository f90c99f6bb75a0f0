package app.gallery.fill

import model.MediaItem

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

    /** Whether the next run relabels every item (a language change), not only unlabelled ones. */
    var enabled: Boolean
        get() = refresh
        set(value) {
            refresh = value
        }

    /** Labels the list now: clears ready so run() goes ahead. */
    fun sync(items: List<T>) {
        ready = false
        run(items as MutableList<T>)
    }
}
