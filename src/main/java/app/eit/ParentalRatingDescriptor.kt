/*
 * Pairs a country code with a rating value produced by EitParser. Equality and hashing use both
 * fields, so mergeEvents sees equal ratings as unchanged.
 */
package app.eit

class ParentalRatingDescriptor(val countryCode: String, val rating: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentalRatingDescriptor) return false

        if (countryCode != other.countryCode) return false
        if (rating != other.rating) return false

        return true
    }

    override fun hashCode(): Int {
        var result = countryCode.hashCode()
        result = 31 * result + rating.hashCode()
        return result
    }

    override fun toString(): String {
        return "ParentalRatingDescriptor(countryCode=$countryCode, rating=$rating)"
    }
}
