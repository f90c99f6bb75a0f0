// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package b0

/** The maker's ads library: whether ads may be shown in this run. */
object a_2 {
    @JvmField var F: Boolean? = null
}
