package player

import androidx.activity.compose.ComposeHostView
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.window.LocalActivity
import de.meldalio.systemmonitoring.SystemMonitoring
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The player layer's screen shows the stream information while the player loads. */
@RunWith(RobolectricTestRunner::class)
class MainPlayerScreenTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun theStreamInfoShowsWhileLoading() {
        val store = PlayerControlStore()
        store.monitoringState.value = SystemMonitoring.StreamingInformationEvent(
            videoWidth = 1280, videoHeight = 720, videoFrameRate = 50f, videoResolutionCapped = true,
            networkEthernetConnection = true, networkLinkDownstreamBandwidthKbps = 1500, deviceSessionId = "s",
        )
        store.loading.value = true
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host = hostDefaultLayer(RemoteKeys()) { CompositionLocalProvider(LocalActivity provides activity) { mainPlayerScreen(store) } }
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        val lines = host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .flatMap { n -> n.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty() }
            .flatMap { it.text.lines() }

        assertEquals("VIDEO: 1280x720@50.0c / null / null / null", lines.first { it.startsWith("VIDEO") })
        assertEquals("NETWORK: 0/0 KB | LAN: 2", lines.first { "KB" in it })
    }
}
