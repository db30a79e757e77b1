package app.config

import app.storage.AndroidStorage
import configuration.dcm.GetDcmManifestParams
import de.meldalio.errorhandling.ConfigurationException
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AndroidDcmManifestProviderTest {

    @Test
    fun storedBootstrapWinsOverTheBundledOneAndMissingManifestsAreRefused() {
        val context = RuntimeEnvironment.getApplication()
        AndroidStorage.create(context)
        val provider = AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "device", deviceModel = "model", applicationModel = "app", apiLevel = 35),
            Observable.never(), Observable.never(), null, context
        )

        // Nothing stored yet: the bootstrap bundled for the environment is read.
        val bundled = provider.dcmConfiguration
        assertNull(bundled.eTag)
        provider.setDcmConfiguration(bundled.copy(eTag = "stored"))
        assertEquals("stored", AndroidDcmManifestProvider(provider.dcmManifestParams, Observable.never(), Observable.never(), null, context).dcmConfiguration.eTag)

        assertThrows(ConfigurationException::class.java) { provider.getSubscriberConfig("unknown") }
        assertThrows(ConfigurationException::class.java) { provider.getLanguageConfig("de") }
    }
}
