// Stand-in for internals of the Google Mobile Ads SDK (not served from any registry this project can
// use), under the obfuscated names the app's code calls: its loggers, flags, the Tink and ExoPlayer
// copies it bundles. Only the members that the code calls; no ad is ever served through them.
package ma

import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

/** Small holders the SDK keeps as constants. */
class aq(@JvmField val id: Int)
class n80(@JvmField val id: Int)
class ha0(@JvmField val id: Int)
class ja0(@JvmField val id: Int)
class bh1

/** The SDK's ad mode, and its three values. */
class y20(@JvmField val name: String)
object z20 {
    @JvmField val a = y20("ENABLED")
    @JvmField val c = y20("TEST")
    @JvmField val e = y20("DISABLED")
}

/** A flag with its default value; the stand-in's flags keep their defaults. */
class Flag(@JvmField val defaultValue: Any)
object bk {
    @JvmField val H4 = Flag(false)
    @JvmField val I4 = Flag(false)
}

/** Calls a listener on the delegate it wraps. */
interface qb1 {
    fun g(delegate: Any)
}

/** The SDK's log. */
object n20 {
    @JvmStatic fun d(message: String?) { Log.d("Ads", message ?: "") }
    @JvmStatic fun h(message: String, e: Throwable) { Log.w("Ads", message, e) }
    @JvmStatic fun i(message: String, e: Throwable) { Log.e("Ads", message, e) }
}

/** The SDK's event logger: messages and events with a code. */
open class ni1 {
    open fun b(message: String, code: Int) { Log.i("Ads", "$code $message") }
    open fun c(code: Int, value: Long, e: Throwable) { Log.w("Ads", "$code $value", e) }
}

/** Accepts the files whose names match the pattern. */
class cq1(private val pattern: Pattern) : FileFilter {
    override fun accept(file: File): Boolean = pattern.matcher(file.name).matches()
}

/** The SDK's string table is not available here: it answers a name made from the index. */
object om1 {
    @JvmStatic fun a(index: Int): String = "ads.string.$index"
}

/** A serialized message kept as its bytes. */
class SerializedMessage(@JvmField val bytes: ByteArray)
object oi {
    @JvmStatic fun I(bytes: ByteArray): Any = SerializedMessage(bytes)
}

/** A message that could not be parsed. */
class v32(message: String) : Exception(message)

/** Supplies a value. */
interface zk {
    fun d(): Any?
}

/** A failure of the handler that receives undelivered elements. */
class tl1(message: String, cause: Throwable) : RuntimeException(message, cause)

/** Static markers the SDK reads for their class initialisation only. */
object n_2 { @JvmField val a = Any() }
object y50 { @JvmField val N = Any() }
object zt1 { @JvmField val a = Any() }

/** Media extractors (the SDK's copy of ExoPlayer's) and their factory. */
open class j_2
class o4_2 : j_2()
class k3_2 : j_2()
class k4_2 : j_2()
interface o_2 {
    fun h(uri: Uri, responseHeaders: Map<*, *>?): Array<j_2>
}

/** Function and consumer types of the SDK. */
interface zi0 {
    fun g_5(signals: Any?): Any?
}
interface df1 {
    fun g(aVar: Any?)
}

/** The SDK's copy of Tink: a key in its serialized form, and the parser that turns it into a key. */
open class dx1
class bx1(
    @JvmField val r: String,
    @JvmField val t: ByteArray,
    @JvmField val v: Int,
    @JvmField val w: Int?
) : dx1()
interface bw1 {
    fun e(key: dx1): a5.i_2
}

/** Key bytes, and the parts of an AesCtrHmacAead key message. */
class KeyValue(private val bytes: ByteArray) {
    fun r(): Int = bytes.size
    fun f(): ByteArray = bytes
}
class AesCtrKey(private val key: KeyValue) {
    fun E(): KeyValue = key
}
class HmacParams(private val tagSize: Int, private val hash: Int) {
    fun w(): Int = tagSize
    fun D(): Int = hash
}
class HmacKey(private val key: KeyValue, private val params: HmacParams) {
    fun E(): KeyValue = key
    fun D(): HmacParams = params
}
class wy1(private val version: Int, private val aes: AesCtrKey, private val hmac: HmacKey) {
    fun w(): Int = version
    fun B(): AesCtrKey = aes
    fun D(): HmacKey = hmac

    companion object {
        /** Protocol buffers are not parsed by this stand-in. */
        @JvmStatic fun z(bytes: ByteArray, registry: w22): wy1 = throw v32("AesCtrHmacAeadKey is not parsed here")
    }
}
class w22 {
    companion object {
        @JvmField val c = w22()
    }
}

/** Hash types and output prefixes of AesCtrHmacAead parameters. */
class wt1(@JvmField val name: String) {
    companion object {
        @JvmField val b = wt1("SHA256")
        @JvmField val c = wt1("SHA1")
        @JvmField val d = wt1("SHA224")
        @JvmField val e = wt1("SHA512")
        @JvmField val f = wt1("SHA384")
    }
}
class xt1(@JvmField val name: String) {
    companion object {
        @JvmField val b = xt1("TINK")
        @JvmField val c = xt1("CRUNCHY")
        @JvmField val d = xt1("NO_PREFIX")
    }
}

/** AesCtrHmacAead parameters and their builder. */
class AesCtrHmacAeadParameters(val aesKeySize: Int, val hmacKeySize: Int, val tagSize: Int, val hash: wt1?, val variant: xt1?)
class vt1 {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField var c = 0
    @JvmField var d: wt1? = null
    @JvmField var e: xt1? = null
    fun a(): AesCtrHmacAeadParameters = AesCtrHmacAeadParameters(a, b, c, d, e)
}

/** Secret key bytes. */
class xf0 private constructor(@JvmField val bytes: ByteArray) {
    companion object {
        @JvmStatic fun d(bytes: ByteArray): xf0 = xf0(bytes.copyOf())
    }
}

/** The AesCtrHmacAead key builder. */
class qt1 {
    @JvmField var a: AesCtrHmacAeadParameters? = null
    @JvmField var b: xf0? = null
    @JvmField var c: xf0? = null
    @JvmField var d: Int? = null
    fun a(): a5.i_2 = a5.i_2(a, b, c, d)
}
