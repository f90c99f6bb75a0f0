package app.gallery.model

/**
 * One of the app's sample pictures shown ahead of the library (file:///android_asset/...); a tap
 * picks its path.
 */
class SampleMediaItem : ListItem() {
    var filePath: String? = null
}
