package de.meldalio.tv.configuration.model.dcm

import app.config3.ConfigurationModel
import app.config3.VodBaseConfiguration
import kotlinx.serialization.Serializable

@Serializable
data class SoftwareTestData(
    val attributes: List<SoftwareTestAttribute> = emptyList(),
    val betaTestInfoPageUrl: String? = null
) : ConfigurationModel {

    // Serialized as "enabled"; defaults to whether the account grant attribute is present and an info page is set
    val enabled: Boolean =
        attributes.any { it.name == SoftwareTestKnownName.AccountSoftwareTestGrant.value } && betaTestInfoPageUrl != null

    /**
     * Replaces every {clientModel} occurrence. A null clientModel inserts an empty string, and a
     * null URL stays null.
     */
    fun resolveClientModel(baseConfiguration: VodBaseConfiguration): SoftwareTestData {
        return copy(
            betaTestInfoPageUrl = betaTestInfoPageUrl?.replace("{clientModel}", baseConfiguration.clientModel ?: "")
        )
    }

    /**
     * Left empty so extension members such as TAG can attach to it.
     */
    companion object
}
