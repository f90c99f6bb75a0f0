/*
 * Event that tells whether select mode is now on or off.
 */
package app.events

data class SelectModeEvent(val inSelectMode: Boolean)
