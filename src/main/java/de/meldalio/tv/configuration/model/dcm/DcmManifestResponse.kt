/*
 * Holds one decoded configuration manifest as a kotlinx.serialization data class, one property per
 * top-level JSON section. Sections with default instances or null defaults may be absent from the
 * input. The rawJson value is never read from or written to the serialized form.
 */
package de.meldalio.tv.configuration.model.dcm

import app.config3.AlaConfiguration
import app.config3.DcmDownloadData
import app.config3.ExoPlayerProfiles
import app.config3.SatisfactionOverlayData
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement

@Serializable
data class DcmManifestResponse(
    val version: DcmVersion,
    val cdn: CdnManifestData = CdnManifestData(),
    val cmp: CmpManifestData,
    val ddm: DdmManifestData,
    val download: DcmDownloadData = DcmDownloadData(),
    val exoPlayerProfiles: ExoPlayerProfiles = ExoPlayerProfiles(),
    val featureToggles: FeatureToggles = FeatureToggles(),
    val googleAssistant: GoogleAssistantData? = null,
    val kek: KekManifestData,

    val livetv: LiveTVManifestData? = null,

    val mig: MigrationManifestData? = null,
    val mpx: MpxManifestData,

    val netflix: NetflixData? = null,
    val ngiss: ImageScalingManifestData? = null,
    val npvr: NpvrManifestData,
    val padi: NetflixPadiManifestData? = null,
    val pcon: ParentalControlManifestData,

    val satisfactionQuery: SatisfactionOverlayData = SatisfactionOverlayData(),
    val streamingSaveData: StreamingSaveDataManifestData = StreamingSaveDataManifestData(),
    val tvHubUrls: TvHubManifestData,

    val vod: VodManifestData? = null,

    val x2ala: AlaConfiguration = AlaConfiguration(),
    val youbora: YouboraManifestData,
    val eTag: String? = null,
    val subscriberType: String? = null,
    @Transient val rawJson: JsonElement? = null,
)
