// Stand-in for media3's OfflineLicenseHelper and DrmSessionEventListener.EventDispatcher (Google's repository
// only). An offline Widevine licence needs the device's DRM module (a CDM), which the JVM host has not: like a
// device without Widevine, every licence operation fails with a DrmSession.DrmSessionException, which the app reports.
package androidx.media3.exoplayer.drm

import android.util.Pair
import androidx.media3.common.Format
import androidx.media3.datasource.DataSource

interface DrmSession {
    class DrmSessionException(message: String) : java.io.IOException(message)
}

class OfflineLicenseHelper private constructor(private val licenseUri: String) {
    fun downloadLicense(format: Format): ByteArray =
        throw DrmSession.DrmSessionException("No Widevine DRM module to download a licence for ${format.id} from $licenseUri")

    fun renewLicense(offlineLicenseKeySetId: ByteArray): ByteArray =
        throw DrmSession.DrmSessionException("No Widevine DRM module to renew a licence at $licenseUri")

    fun releaseLicense(offlineLicenseKeySetId: ByteArray): Unit =
        throw DrmSession.DrmSessionException("No Widevine DRM module to release a licence at $licenseUri")

    fun getLicenseDurationRemainingSec(offlineLicenseKeySetId: ByteArray): Pair<Long, Long> =
        throw DrmSession.DrmSessionException("No Widevine DRM module to read a licence")

    fun release() {}

    companion object {
        @JvmStatic
        fun newWidevineInstance(
            defaultLicenseUrl: String,
            @Suppress("UNUSED_PARAMETER") dataSourceFactory: DataSource.Factory,
            @Suppress("UNUSED_PARAMETER") eventDispatcher: DrmSessionEventListener.EventDispatcher,
        ): OfflineLicenseHelper = OfflineLicenseHelper(defaultLicenseUrl)
    }
}

interface DrmSessionEventListener {
    class EventDispatcher
}
