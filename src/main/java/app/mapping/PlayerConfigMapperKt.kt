/*
 * Maps the app's license caching configuration to the player's. Any missing duration is filled
 * from the player's default parameters.
 */
package app.mapping

import app.config3.LicenseCachingConfiguration
import player.model.LicenseCachingParametersInternal as LicenseCachingParameters
import player.model.LicenseCachingConfigurationInternal as PlayerLicenseCachingConfiguration

fun LicenseCachingConfiguration.toPlayerConfig(): PlayerLicenseCachingConfiguration =
    PlayerLicenseCachingConfiguration (
        licenseCachingParameters = licenseCachingParameters?.let {
            // Null parameters stay null. Otherwise, the two durations fall back to defaultInstance
            // values when absent, and the two license counts are copied unchanged.
            LicenseCachingParameters (
                minRemainingLicenseDuration = it.minRemainingLicenseDuration ?: LicenseCachingParameters.defaultInstance.minRemainingLicenseDuration,
                minRemainingKeyDuration = it.minRemainingKeyDuration ?: LicenseCachingParameters.defaultInstance.minRemainingKeyDuration,
                maxNumberOfSharedPreferencesLicenses = it.maxNumberOfSharedPreferencesLicenses,
                maxNumberOfMediaDrmLicenses = it.maxNumberOfMediaDrmLicenses
            )
        }
)
