package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * CDN manifest settings for live TV and VOD.
 *
 * {
 *     "livetv": {
 *         "http-restricted": true
 *     },
 *     "vod": {
 *         "http-restricted": false
 *     }
 * }
 */
@Serializable
data class CdnManifestData(val livetv: CdnManifestDataSet = CdnManifestDataSet(), val vod: CdnManifestDataSet = CdnManifestDataSet())
