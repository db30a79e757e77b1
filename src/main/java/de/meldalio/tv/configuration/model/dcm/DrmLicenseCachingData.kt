/*
 * Carries four serializable limits for license caching: two minimum remaining durations in seconds
 * and two maximum counts. None has a default, so kotlinx.serialization needs all four in the
 * input. equals, hashCode and toString are written by hand over the same four fields, so a new
 * field must be added to all three to keep equal objects hashing alike.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
class DrmLicenseCachingData(val minRemainingLicenseDurationSeconds: Long, val minRemainingKeyDurationSeconds: Long,
                            val maxNumberOfSharedPreferencesLicenses: Int, val maxNumberOfMediaDrmLicenses: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is DrmLicenseCachingData) return false

        if (minRemainingLicenseDurationSeconds != other.minRemainingLicenseDurationSeconds) return false
        if (minRemainingKeyDurationSeconds != other.minRemainingKeyDurationSeconds) return false
        if (maxNumberOfSharedPreferencesLicenses != other.maxNumberOfSharedPreferencesLicenses) return false
        if (maxNumberOfMediaDrmLicenses != other.maxNumberOfMediaDrmLicenses) return false

        return true
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier fold, and Long.hashCode xors the upper and lower 32 bits. With
        // all four fields zero the result stays 0.
        var result = minRemainingLicenseDurationSeconds.hashCode()
        result = 31 * result + minRemainingKeyDurationSeconds.hashCode()
        result = 31 * result + maxNumberOfSharedPreferencesLicenses.hashCode()
        result = 31 * result + maxNumberOfMediaDrmLicenses.hashCode()
        return result
    }

    override fun toString(): String  = "DrmLicenseCachingData(minRemainingLicenseDurationSeconds=$minRemainingLicenseDurationSeconds, minRemainingKeyDurationSeconds=$minRemainingKeyDurationSeconds, maxNumberOfSharedPreferencesLicenses=$maxNumberOfSharedPreferencesLicenses, maxNumberOfMediaDrmLicenses=$maxNumberOfMediaDrmLicenses)"
}
