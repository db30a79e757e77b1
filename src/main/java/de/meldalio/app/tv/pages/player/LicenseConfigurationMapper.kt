package de.meldalio.app.tv.pages.player

import app.config3.LicenseCachingConfiguration
import io.reactivex.rxjava3.functions.Function
import player.model.LicenseCachingConfigurationInternal
import player.model.LicenseCachingParametersInternal

/**
 * The live TV service's licence caching mapper (the lambda its stream names `Y.a`): the configured
 * offline licence parameters as the player's own configuration, field for field.
 */
object LicenseConfigurationMapper : Function<LicenseCachingConfiguration, LicenseCachingConfigurationInternal> {
    override fun apply(configuration: LicenseCachingConfiguration): LicenseCachingConfigurationInternal =
        LicenseCachingConfigurationInternal(
            configuration.licenseCachingParameters?.let {
                LicenseCachingParametersInternal(
                    it.minRemainingLicenseDuration,
                    it.minRemainingKeyDuration,
                    it.maxNumberOfSharedPreferencesLicenses,
                    it.maxNumberOfMediaDrmLicenses,
                )
            },
        )
}
