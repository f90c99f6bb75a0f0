package app.performance

import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.IOException

/**
 * The device rating (0 low, 1 middle, 2 high) worked out once per process, with the helpers that
 * read the CPU description files.
 */
object CpuPerformance {
    @JvmField
    var isLevelComputed = false

    @JvmField
    var level = -1

    /**
     * Accepts the per-core directories cpu0, cpu1, ...
     */
    @JvmField
    val CPU_FILTER = FileFilter { file: File ->
        val name = file.name
        name.startsWith("cpu") && name.length > 3 && name.substring(3).all { Character.isDigit(it) }
    }

    /**
     * Reads a range file like "0-7" and returns the core count, or -1 when it cannot be read.
     */
    @JvmStatic
    fun readCoreCount(path: String): Int {
        return try {
            val text = FileInputStream(path).use { it.readBytes().toString(Charsets.UTF_8) }.trim()
            if (text.startsWith("0-")) parseNumberAt(2, text.toByteArray()) + 1 else -1
        } catch (e: IOException) {
            -1
        } catch (e: NumberFormatException) {
            -1
        }
    }

    /**
     * Parses the first run of digits at or after index, e.g. the number after "cpu MHz\t: ".
     */
    @JvmStatic
    fun parseNumberAt(index: Int, bytes: ByteArray): Int {
        var i = index
        while (i < bytes.size && bytes[i].toInt() != 10) {
            if (Character.isDigit(bytes[i].toInt())) {
                var end = i + 1
                while (end < bytes.size && Character.isDigit(bytes[end].toInt())) {
                    end++
                }
                return Integer.parseInt(String(bytes, i, end - i))
            }
            i++
        }
        return -1
    }
}
