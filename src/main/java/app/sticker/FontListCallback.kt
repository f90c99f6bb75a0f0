package app.sticker

import app.download.model.Font

/** Hands the Font rows the font page observes (through LiveDataCallback) to the page. */
class FontListCallback(val fragment: FontFragment) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        fragment.onFontsChanged(value as List<Font>?)
    }
}
