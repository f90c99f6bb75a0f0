/*
 * Immutable event pairing a fragment tag with an enabled flag, through Java-style getters.
 */
package app.events

class FragmentResultEvent(private val tag: String, private val enabled: Boolean) {

    fun getTag() = tag

    fun isEnabled() = enabled
}
