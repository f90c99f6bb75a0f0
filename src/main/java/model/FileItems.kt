package model

/**
 * The names the gallery's album and save code gives the index's rows when it reads their files:
 * the same rows as ImageItem and VideoItem.
 */
typealias ImageFileItem = ImageItem

typealias VideoFileItem = VideoItem
