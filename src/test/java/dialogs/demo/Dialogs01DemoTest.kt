package dialogs.demo

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.dialog.DialogService
import app.dialog.showDialog
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.press
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.navigation.layer.RootContent
import app.navigation.layer.textsWhen
import compose.router.Location
import compose.router.RecordingHistory
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.uidesign.dialogs.Dialogs01DemoIntent
import keyevent.LocalKeyEventManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Dialogs01DemoTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun aButtonOfTheDemoShowsItsDialogOnTheFirstDialogLayer() {
        val remote = RemoteKeys()
        val page = RouteScope<MainRouterIntent, Dialogs01DemoIntent>(RecordingHistory(), Location(1, Dialogs01DemoIntent()), { })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer { Dialogs01Demo.render(page) }
                    LayerScope.renderLayer("dialogLayer1", 3, { DialogService(it) }) { showDialog(entries) }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        host.textsWhen { "Simple dialog with icon" in it }
        remote.press(KeyCodeConfig.OK_KEY, host)
        val texts = host.textsWhen { "Test erfolgreich" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Test erfolgreich", "Bildformat übernehmen", "Zurück zur Auswahl")))
    }
}
