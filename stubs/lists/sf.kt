// Stand-in for a list-diffing equality callback of a library that is not served; only what the code calls.
package sf

interface a_2 {
    fun c(newItem: Any?, oldItem: Any?): Boolean
}
