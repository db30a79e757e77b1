package app.debug2

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.diagnostic.DiagnosticService
import app.main.content.AppComposables
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.press
import app.navigation.layer.renderLayer
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.LocalKeyEventManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.storage

@RunWith(RobolectricTestRunner::class)
class DiagnosticComponentTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theToggleShowsTheDiagnosticsLayerWithItsCounters() {
        val remote = RemoteKeys()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val store = AndroidStorage.create(activity)
        // the app's diagnostics layer (the root composable's), then the page that toggles it
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote, storage provides store) {
                LayerScope.RootContent {
                    LayerScope.renderLayer("diagnosticLayer", 300, { DiagnosticService(it) }, AppComposables.overlayLayerContent)
                    LayerScope.renderDefaultLayer { DiagnosticComponent.Content() }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        host.textsWhen { "Toggle Diagnostics Layer" in it }
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        // its rows count the caches and the event channels once it shows, and the frame rate beside them
        val shown = host.textsWhen { texts -> texts.any { it.startsWith("Cache count") } && texts.any { it.startsWith(", FPS") } }
        assertTrue(shown.toString(), shown.any { it.startsWith("Events channel/manager") } && shown.any { it.startsWith(", FPS") })
    }
}
