package player.model

import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.DurationStringSerializer

/**
 * The two limits have no default value, so decoding fails when either is missing.
 */
@Serializable
@SerialName("de.meldalio.android.compose.player.model.LicenseCachingParametersInternal")
data class LicenseCachingParametersInternal(
    /**
     * The minimum remaining duration of a content license.
     */
    @Serializable(with = DurationStringSerializer::class)
    val minRemainingLicenseDuration: Duration?,

    /**
     * The minimum remaining duration of a content decryption key.
     */
    @Serializable(with = DurationStringSerializer::class)
    val minRemainingKeyDuration: Duration?,

    /**
     * The maximum number of content licenses kept in shared preferences at the same time.
     */
    val maxNumberOfSharedPreferencesLicenses: Int,

    /**
     * The maximum number of content licenses kept in MediaDrm at the same time.
     */
    val maxNumberOfMediaDrmLicenses: Int,
) {
    companion object {
        /**
         * Licenses need at least 12 hours left and keys at least 2 hours; up to 500 licenses are
         * kept in each store.
         */
        val defaultInstance: LicenseCachingParametersInternal =
            LicenseCachingParametersInternal(Duration.ofHours(12), Duration.ofHours(2), 500, 500)
    }
}
