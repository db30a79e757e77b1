/*
 * Pairs a required license acquisition URL with optional caching parameters, which decode as null
 * when absent. Both fields are compared, hashed and printed by value.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
class DrmManifestData(val widevineLicenseAcquisitionUrl: String,
                      val licenseCachingParameters: DrmLicenseCachingData? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is DrmManifestData) return false

        if (widevineLicenseAcquisitionUrl != other.widevineLicenseAcquisitionUrl) return false
        if (licenseCachingParameters != other.licenseCachingParameters) return false

        return true
    }

    override fun hashCode(): Int {
        var result = widevineLicenseAcquisitionUrl.hashCode()
        // A null caching block contributes 0, so the hash is then just 31 times the URL's hash.
        result = 31 * result + (licenseCachingParameters?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String  = "DrmManifestData(widevineLicenseAcquisitionUrl=$widevineLicenseAcquisitionUrl, licenseCachingParameters=$licenseCachingParameters)"
}
