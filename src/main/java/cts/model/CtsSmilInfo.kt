package cts.model

import de.meldalio.tv.cts.model.ServiceType

data class CtsSmilInfo(

    /**
     * The releasePid of the asset
     */
    val releasePid: String? = null,

    /**
     * The stream URL
     */
    val streamUrl: String? = null,

    /**
     * The concurrency information
     */
    val concurrency: CtsConcurrencyInfo? = null,

    /**
     * The error information
     */
    val errorInfo: String? = null,

    /**
     * The license uri
     */
    val licenseUri: String? = null,

    /**
     * The tracking data related to the stream.
     */
    val trackingData: SmilTrackingData? = null,

    /**
     * The w ATV
     */
    val wATV: String? = null
) {
    /**
     * @return true if stream URL is not set otherwise false
     */
    fun isStreamUrlMissing(): Boolean {
        return streamUrl == null
    }

    /**
     * @param useHttp should we use HTTP for streams
     * @param serviceType the service type of the current asset
     * @return new instance of this CtsSmilInfo with `https` exchanged for `http`. If not possible this CtsSmilInfo is returned
     */
    fun useHttpIfAllowed(useHttp: Boolean, serviceType: ServiceType): CtsSmilInfo {
        // Without a stream URL this instance is returned unchanged, whatever useHttp is.
        return streamUrl?.let {
            if (useHttp && ServiceType.PVR != serviceType) copy(
                streamUrl = it.replace("https", "http")
            )
            else this
        } ?: this
    }


}
