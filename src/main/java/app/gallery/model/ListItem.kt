package app.gallery.model

/**
 * A row of a media grid: a picture or video, or a header, footer, section or spacer. pageIndex is
 * the page of the paged list the row belongs to.
 */
open class ListItem {
    var pageIndex = 0
}
