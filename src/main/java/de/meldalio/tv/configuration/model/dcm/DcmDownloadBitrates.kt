package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Configuration for download bitrates.
 */
@Serializable
data class DcmDownloadBitrates(
    @SerialName("download_vod_save_space")
    val vodSaveSpace: Int = 400000,

    @SerialName("download_vod_good_quality_sd")
    val vodGoodQualitySd: Int = 1_200_000,

    @SerialName("download_vod_good_quality_hd")
    val vodGoodQualityHd: Int = 2_300_000,

    @SerialName("download_vod_good_quality_uhd")
    val vodGoodQualityUhd: Int = 2_300_000,

    @SerialName("download_npvr_save_space")
    val npvrSaveSpace: Int = 400000,

    @SerialName("download_npvr_good_quality_sd")
    val npvrGoodQualitySd: Int = 1_200_000,

    @SerialName("download_npvr_good_quality_hd")
    val npvrGoodQualityHd: Int = 2_300_000,

    @SerialName("download_npvr_good_quality_uhd")
    val npvrGoodQualityUhd: Int = 2_300_000,
)
