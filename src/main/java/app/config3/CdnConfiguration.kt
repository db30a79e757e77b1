/*
 * Holds the CDN settings for live TV and video on demand, each a set with an HTTP restriction
 * flag, built from the CDN manifest data.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.CdnManifestData

data class CdnConfiguration(
    val livetv: CdnConfigurationSet,
    val vod: CdnConfigurationSet
) : ConfigurationModel {

    companion object {

        /**
         * Copies only the httpRestricted flag of each manifest section into its own set.
         */
        fun fromManifestData(cdnManifestData: CdnManifestData) : CdnConfiguration =
            CdnConfiguration(
                livetv = CdnConfigurationSet(
                    cdnManifestData.livetv.httpRestricted
                ),
                vod = CdnConfigurationSet(
                    cdnManifestData.vod.httpRestricted
                ),
            )

    }

}
