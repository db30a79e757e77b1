/*
 * Holds four settings taken from a CltManifestData, which the companion factory copies field by
 * field.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.CltManifestData

data class CltConfiguration(
        val url: String,
        val deviceModel: String,
        val apiKey: String,
        val countryCode: String
): ConfigurationModel {

    companion object Factory {

        /**
         * Copies the values exactly as they are, with no placeholder substitution or checking; the
         * companion is named Factory so that extension functions such as getTag can target it.
         */
        fun create(
                from: CltManifestData
        ): CltConfiguration {
            return CltConfiguration(
                    url = from.url,
                    deviceModel = from.deviceModel,
                    apiKey = from.apiKey,
                    countryCode = from.countryCode
            )
        }
    }
}
