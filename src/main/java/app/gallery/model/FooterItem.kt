package app.gallery.model

/**
 * The grid's last row: the "grant more access" tip.
 */
class FooterItem : ListItem()
