/*
 * Event that carries the current selection count and whether everything is selected.
 */
package app.events

data class SelectSizeChangeEvent(val size: Int, val selectAll: Boolean)
