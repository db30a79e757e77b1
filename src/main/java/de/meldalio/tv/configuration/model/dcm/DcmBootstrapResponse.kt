package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Decoding fails if version, baseSettings, clt, countly or ftu is missing; the other keys may be
 * absent and take their declared defaults.
 */
@Serializable
data class DcmBootstrapResponse(
    val version: DcmVersion,
    val amazonIAP: AmazonIapSettings? = null,
    val baseSettings: DcmBaseSettings,
    val clt: CltManifestData,
    val countly: DcmCountlySettings,
    val downloadBitrates: DcmDownloadBitrates = DcmDownloadBitrates(),
    val ftu: DcmFtuSettings,
    val galveNia: GalveNiaData? = null,
    val softwareTest: SoftwareTestData = SoftwareTestData(),
    val x2digibss: BrateZoConfiguration? = null,
    val eTag: String? = null,
    // Not part of the serialized form; always null after decoding.
    @Transient
    val rawJson: JsonObject? = null
)

/** The bootstrap answer of the configuration service under the name its callers use. */
typealias Bootstrap = DcmBootstrapResponse
