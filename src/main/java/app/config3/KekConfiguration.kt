/*
 * Holds endpoint, device, API key, privacy-profile and audit settings as a ConfigurationModel,
 * copied field by field from a KekManifestData.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.KekManifestData

data class KekConfiguration(
    val url: String,
    val deviceModel: String,
    val apiKey: String,
    val privacyProfileId: String,
    val privacyProfileVersion: String,
    val countryCode: String,
    val auditSourceSystem: String
) : ConfigurationModel {
    companion object Factory {
        /**
         * Three fields are renamed: profileId and profileVersion become the privacyProfile fields,
         * and sourceSystem becomes auditSourceSystem.
         */
        fun fromConfigurationModel(from: KekManifestData): KekConfiguration = KekConfiguration(
                url = from.url, deviceModel = from.deviceModel, apiKey = from.apiKey, privacyProfileId = from.profileId,
                privacyProfileVersion = from.profileVersion, countryCode = from.countryCode, auditSourceSystem = from.sourceSystem
            )
    }
}
