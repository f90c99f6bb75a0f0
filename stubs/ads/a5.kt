// Stand-ins for small internals of the Google Mobile Ads SDK and of the maker's ads library (neither
// served), under the obfuscated names the app's code calls. Only the members that the code calls.
package a5

/** A Tink key made from its parameters, secret bytes and id. */
class i_2(
    @JvmField val parameters: Any?,
    @JvmField val aesKey: Any?,
    @JvmField val hmacKey: Any?,
    @JvmField val idRequirement: Int?
)
