package app.config3

import kotlinx.serialization.Serializable

/** Where and how the PIN / consent service is called: read from the manifest's x2ala section. */
@Serializable
data class AlaConfiguration(
    val baseUrl: String = "",
    val apiKey: String = "",
    val deviceModel: String = "",
    val countryCode: String = "DE",
) : ConfigurationModel
