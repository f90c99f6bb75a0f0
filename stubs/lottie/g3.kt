// Stand-in for Lottie's value parser, which Lottie keeps package-private; it reads Lottie's real JsonReader.
package g3

import com.airbnb.lottie.parser.moshi.JsonReader

interface e0_2 {
    fun f(jsonReader: JsonReader, dpi: Float): Any
}
