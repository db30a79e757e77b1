/*
 * Holds download settings read through kotlinx.serialization: three integer durations and three
 * optional service URLs, each under the JSON key named in its annotation.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the input take the defaults below, so svod and est durations become 2,592,000
 * (60·60·24·30) and tvod 172,800 (60·60·24·2).
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.DcmDownloadData")
data class DcmDownloadData(
        @SerialName("svod-duration")
        val svodDuration: Int = 60 * 60 * 24 * 30,
        @SerialName("tvod-duration")
        val tvodDuration: Int = 60 * 60 * 24 * 2,
        @SerialName("est-duration")
        val estDuration: Int = 60 * 60 * 24 * 30,
        @SerialName("vodAuthorizeForDownloadServiceUrl")
        val vodAuthorizeForDownloadServiceUrl: String? = null,
        @SerialName("vodAddToDownloadServiceUrl")
        val vodAddToDownloadServiceUrl: String? = null,
        @SerialName("vodRemoveFromDownloadServiceUrl")
        val vodRemoveFromDownloadServiceUrl: String? = null
)
