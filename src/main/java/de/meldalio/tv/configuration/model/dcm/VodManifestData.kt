package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/** The VOD section of the manifest: its DRM data. */
@Serializable
data class VodManifestData(
    val drm: DrmManifestData? = null
)
