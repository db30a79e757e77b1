/*
 * Orders categories ascending by their scheme, using the scheme's own compareTo.
 */
package feeds

internal class CategoryQualityComparator : Comparator<TvCategory> {
    override fun compare(lhs: TvCategory, rhs: TvCategory): Int {
        return lhs.scheme.compareTo(rhs.scheme)
    }
}
