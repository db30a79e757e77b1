package player.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import settings.SettingsModel

@Serializable
@SerialName("de.meldalio.android.compose.player.model.LicenseCachingConfigurationInternal")
data class LicenseCachingConfigurationInternal(
    val licenseCachingParameters: LicenseCachingParametersInternal? = null,
) : SettingsModel {
    companion object {
        /**
         * The default instance carries no caching parameters, since licenseCachingParameters
         * defaults to null.
         */
        val defaultInstance: LicenseCachingConfigurationInternal = LicenseCachingConfigurationInternal()

        /** The parameters that nothing was set to (the local settings left at their defaults). */
        fun notSet(): LicenseCachingConfigurationInternal = defaultInstance
    }
}
