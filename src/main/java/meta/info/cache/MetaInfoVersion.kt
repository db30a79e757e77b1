/*
 * Ordered version stamps for meta info. They come from one atomic counter, so each next() is
 * larger than all earlier ones, even across threads. current() reads the counter without advancing
 * it. Ordering compares only the number, but equality also checks the type.
 */
package meta.info.cache

import de.meldalio.caching.MetaInfoVersionType
import java.util.concurrent.atomic.AtomicLong

data class MetaInfoVersion private constructor(val version: Long, val type: MetaInfoVersionType = MetaInfoVersionType.Filtered) : Comparable<MetaInfoVersion> {
    companion object Factory {
        private val counter = AtomicLong()

        private val zeroVersion = MetaInfoVersion(0L)

        fun next() = MetaInfoVersion(counter.incrementAndGet())

        fun zero() : MetaInfoVersion = zeroVersion

        fun current() : MetaInfoVersion = MetaInfoVersion(counter.get())
    }

    override fun compareTo(other: MetaInfoVersion): Int = version.compareTo(other.version)

    fun unfiltered() : MetaInfoVersion = copy(type = MetaInfoVersionType.Unfiltered)

    override fun toString(): String = "${MetaInfoVersion.tag()}(version=$version,type=$type)"
}
