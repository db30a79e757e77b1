package app.playback.state

import android.app.Activity
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.dialog.DialogService
import app.dialog.showDialog
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import de.meldalio.android.compose.services.dialog.DialogLayer
import keyevent.LocalKeyEventManager
import keyevent.VirtualKeyEvent
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChannelInputDialogTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun aDigitOpensTheChannelInputWhoseNumberStartsThatChannel() {
        val remote = RemoteKeys()
        val channels = mutableListOf<String?>()
        val state = RouterState<MainRouterIntent>(HomePageIntent::class)
        state.registerRoute { Route(state, HomePageIntent::class) { ChannelInputDialog(it.history) } }
        state.registerRoute { Route(state, LiveTVPlayerPageIntent::class) { channels += it.location.intent.contentId } }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer { RouterHost<MainRouterIntent, MainRouterIntent>(state) }
                    LayerScope.renderLayer(DialogLayer.Layer1.id, 100, { DialogService(it) }) { showDialog(entries) }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        host.renderPng()

        for ((char, key) in listOf('4' to KeyCodeConfig.FOUR_KEY, '2' to KeyCodeConfig.TWO_KEY)) {
            remote.root.send(VirtualKeyEvent(char, key, KeyEventAction.Down))
            remote.root.send(VirtualKeyEvent(char, key, KeyEventAction.Up))
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS); host.renderPng() }
        }
        // the input closes two seconds after the last digit and starts the channel it reads
        repeat(500) {
            if (channels.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
                Thread.sleep(10)
                host.renderPng()
            }
        }
        assertEquals(listOf<String?>("42"), channels)
    }
}
