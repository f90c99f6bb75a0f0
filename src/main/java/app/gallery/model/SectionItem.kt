package app.gallery.model

/**
 * A date heading between groups of the grid ("with time" picker).
 */
open class SectionItem(var label: String? = null) : ListItem()
