package app.gallery.model

/**
 * A slot the grid keeps between groups of items; index is where it was put in the list.
 */
class SpaceItem : ListItem() {
    var index = 0
}
