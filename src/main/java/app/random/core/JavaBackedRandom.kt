package app.random.core

import kotlin.random.Random

/**
 * A Kotlin [Random] that draws its bits from the java.util.Random that [javaRandom] gives
 * (ThreadLocalRandomSource hands on the calling thread's ThreadLocalRandom).
 */
abstract class JavaBackedRandom : Random() {

    abstract fun javaRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int =
        if (bitCount == 0) 0 else javaRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
