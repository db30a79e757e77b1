/*
 * Orders qualities by descending priority, so higher-priority qualities sort first.
 */
package feeds

import de.meldalio.tv.cts.model.CtsQuality

internal class QualityDescComparator : Comparator<CtsQuality> {
    override fun compare(lhs: CtsQuality, rhs: CtsQuality): Int {
        return rhs.priority.compareTo(lhs.priority)
    }
}
