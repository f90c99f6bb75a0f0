package app.gallery.select

/**
 * A folder entry of the picker (SelectViewModel.folders; nothing publishes one yet).
 */
class SelectItem
