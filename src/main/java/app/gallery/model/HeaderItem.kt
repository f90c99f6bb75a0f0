package app.gallery.model

/**
 * The grid's first cell: the camera tile.
 */
class HeaderItem : ListItem()
