package app.data.model

/**
 * A picture of the device's gallery.
 */
class ImageItem
