package app.mapping

import app.config3.LicenseCachingConfiguration
import app.player.config.LicenseCachingParameters
import app.player.config.PlayerLicenseCachingConfiguration

fun LicenseCachingConfiguration.toPlayerConfig(): PlayerLicenseCachingConfiguration =
    PlayerLicenseCachingConfiguration (
        parameters = licenseCachingParameters?.let {
            // Parameters stay null when none are configured. Missing durations take
            // LicenseCachingParameters.default, and the two count limits are copied without a
            // default.
            LicenseCachingParameters (
                minRemainingLicenseDuration = it.minRemainingLicenseDuration ?: LicenseCachingParameters.default.minRemainingLicenseDuration,
                minRemainingKeyDuration = it.minRemainingKeyDuration ?: LicenseCachingParameters.default.minRemainingKeyDuration,
                maxNumberOfSharedPreferencesLicenses = it.maxNumberOfSharedPreferencesLicenses,
                maxNumberOfMediaDrmLicenses = it.maxNumberOfMediaDrmLicenses
            )
        }
)
