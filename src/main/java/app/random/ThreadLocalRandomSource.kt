package app.random

import app.randomness.PlatformRandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Thread local implementation for the random generator.
 */
internal class ThreadLocalRandomSource : PlatformRandomBase() {

    /**
     * Fetched on every call so that each thread uses its own generator.
     */
    override fun javaRandom(): Random = ThreadLocalRandom.current()
}
