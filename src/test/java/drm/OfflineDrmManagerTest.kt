package drm

import android.net.Uri
import app.storage.AndroidStorage
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.model.LicenseCachingParametersInternal
import settings.WidevineLicense

@RunWith(RobolectricTestRunner::class)
class OfflineDrmManagerTest {

    @Test
    fun aStoredLicenseIsHandedOutOnlyWhileMoreThanTheMinimumIsLeft() {
        val storage = AndroidStorage.create(RuntimeEnvironment.getApplication())
        val params = LicenseCachingParametersInternal.defaultInstance // 12 h licence, 2 h key
        val uri = Uri.parse("https://live.example/ch1/index.mpd?token=a")
        val keySet = byteArrayOf(1, 2, 3)
        fun store(licenseLeft: Duration) = storage.saveOfflineLicense(
            OfflineDrmManager.computeStorageKey(uri),
            WidevineLicense(keySet, "pid", uri.toString(), licenseEndTime = Instant.now().plus(licenseLeft))
        )

        assertNull(OfflineDrmManager.getStoredLicense(storage, uri, params))
        store(Duration.ofHours(24))
        // the key is looked up by the URI's path alone
        assertArrayEquals(keySet, OfflineDrmManager.getStoredLicense(storage, Uri.parse("https://other.example/ch1/index.mpd"), params))
        store(Duration.ofHours(1))
        assertNull(OfflineDrmManager.getStoredLicense(storage, uri, params))
    }
}
