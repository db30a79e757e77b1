/*
 * Builds a serializable license-caching configuration from a manifest response and turns its
 * second counts into Duration values. The parameters stay null whenever the manifest has no
 * livetv, drm or license caching data.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName, not the Kotlin class name, identifies this type in serialized data.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.LicenseCachingConfiguration")
data class LicenseCachingConfiguration(
    val licenseCachingParameters: LicenseCachingParameters? = null
) : ConfigurationModel {
    companion object {
        /**
         * For example, 3600 seconds in the manifest becomes Duration.ofSeconds(3600), which is one
         * hour, and both count limits pass through unchanged.
         */
        fun fromManifest(
            manifest: DcmManifestResponse
        ): LicenseCachingConfiguration = LicenseCachingConfiguration(
            licenseCachingParameters = manifest.livetv?.drm?.licenseCachingParameters?.let { data ->
                LicenseCachingParameters(
                    minRemainingLicenseDuration = Duration.ofSeconds(data.minRemainingLicenseDurationSeconds),
                    minRemainingKeyDuration = Duration.ofSeconds(data.minRemainingKeyDurationSeconds),
                    maxNumberOfSharedPreferencesLicenses = data.maxNumberOfSharedPreferencesLicenses,
                    maxNumberOfMediaDrmLicenses = data.maxNumberOfMediaDrmLicenses,
                )
            }
        )
    }
}
