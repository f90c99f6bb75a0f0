/*
 * Immutable event holding optional data and the tag of its originating fragment.
 */
package app.events

data class ActivityReenterEvent<out T>(val data: T?, val fromFragment: String?)
