// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package d3

/** Names of the output prefix types of the SDK's Tink copy. */
object h_2 {
    @JvmStatic fun a(outputPrefix: Any): String = outputPrefix.toString()
}
