package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/** The youbora reporting section of the manifest; ReportingYouboraConfiguration copies it. */
@Serializable
data class YouboraManifestData(
    val accountCode: String,
    val childAccountCode: String,
    val enabled: Boolean,
    val host: String,
    val httpSecureEnabled: Boolean,
    val obfuscateIpEnabled: Boolean,
    val dtAdditionalData: DTAdditionalData = DTAdditionalData(),
    val dtEventConstraints: List<EventConstraints> = emptyList(),
)
