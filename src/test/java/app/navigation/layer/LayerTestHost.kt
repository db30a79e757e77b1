package app.navigation.layer

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import app.events.EventChannel
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.KeyEventManager
import keyevent.LocalKeyEventManager
import keyevent.VirtualKeyEvent
import android.os.Looper
import app.dialog.DialogService
import app.dialog.showDialog
import layers.findController
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlin.time.Duration

/** No remote keys reach the hosted screen. */
private object NoKeys : KeyEventManager {
    override fun sendVirtualKey(key: KeyCodeConfig) {}
    override fun setSampleRate(sampleRate: (KeyCodeConfig) -> Duration): () -> Unit = {}
    override fun addListener(id: String, listener: (VirtualKeyEvent) -> Boolean): () -> Unit = {}
    override fun addChannel(channel: EventChannel<VirtualKeyEvent>): () -> Unit = {}
}

/**
 * Renders one layer of the root layer scope in an activity and returns the root's focus registry;
 * [content] is the layer's content, [keys] its remote, [onHost] gets the host view.
 */
fun <T : RegistrationHandle> hostLayer(
    id: String,
    index: Int,
    serviceFactory: (FocusItem) -> T,
    keys: KeyEventManager = NoKeys,
    onHost: (ComposeHostView) -> Unit = {},
    content: @Composable T.() -> Unit = {},
): FocusRegistry {
    var registry: FocusRegistry? = null
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    activity.setContent {
        CompositionLocalProvider(LocalKeyEventManager provides keys) {
            LayerScope.RootContent {
                registry = LocalRootComponent.current
                LayerScope.renderLayer(id, index, serviceFactory, content)
            }
        }
    }
    ComposeHostView.of(activity)!!.also(onHost).renderPng()
    return registry!!
}

/** The remote: every layer channel hangs below one root channel, as the key manager keeps them. */
class RemoteKeys : KeyEventManager {
    val root = EventChannel<VirtualKeyEvent>("remote")
    override fun sendVirtualKey(key: KeyCodeConfig) {
        root.send(VirtualKeyEvent(null, key, KeyEventAction.Down))
        root.send(VirtualKeyEvent(null, key, KeyEventAction.Up))
    }
    override fun setSampleRate(sampleRate: (KeyCodeConfig) -> Duration): () -> Unit = {}
    override fun addListener(id: String, listener: (VirtualKeyEvent) -> Boolean): () -> Unit = root.addAfterListener(id, listener)
    override fun addChannel(channel: EventChannel<VirtualKeyEvent>): () -> Unit = root.registerChannel(channel)
}

/** Hosts the dialog layer with its entries, as the app's layer 3, and returns its dialog service; [onHost] gets the host view. */
fun hostDialogLayer(remote: KeyEventManager, onHost: (ComposeHostView) -> Unit): DialogService =
    hostLayer("dialogLayer", 3, { DialogService(it) }, remote, onHost) { showDialog(entries) }.findController("dialogLayer") as DialogService

/** Renders [content] in the default layer of an activity that takes its keys from [remote]. */
fun hostDefaultLayer(remote: KeyEventManager, content: @Composable () -> Unit): ComposeHostView = hostDefaultLayer(remote, {}, content)

/** Renders [content] in the default layer of an activity that takes its keys from [remote], with the other [layers] above it. */
fun hostDefaultLayer(remote: KeyEventManager, layers: @Composable () -> Unit, content: @Composable () -> Unit): ComposeHostView {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    activity.setContent {
        CompositionLocalProvider(LocalKeyEventManager provides remote) {
            LayerScope.RootContent {
                LayerScope.renderDefaultLayer { content() }
                layers()
            }
        }
    }
    return ComposeHostView.of(activity)!!.also { it.renderPng() }
}

/**
 * Runs the main looper until [done] holds, up to 15 s (on two busy cores a background answer can take that long). The hosted composition's coroutines run on the
 * main thread: one that waits in real time (a click after its button's flash) goes on there once
 * the wait is over.
 */
fun idleUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 15_000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The texts the host shows once the main looper has run 10 ms and a frame is drawn (on the main thread, between frames). */
fun ComposeHostView.shownTexts(): List<String> {
    shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
    renderPng()
    return scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
}

/** Draws frames until [done] holds for the shown texts (as [idleUntil], up to 5 s); returns the last texts. */
fun ComposeHostView.textsWhen(done: (List<String>) -> Boolean): List<String> {
    var texts = emptyList<String>()
    idleUntil { done(shownTexts().also { texts = it }) }
    return texts
}

/**
 * Sends [key], then runs the main looper 500 ms and draws a frame every 50 ms. A click fires after its
 * button's flash, which waits in real time off the main thread: under load it may come later, so a
 * test that reads a click's outcome waits for it with [idleUntil].
 */
fun RemoteKeys.press(key: KeyCodeConfig, host: ComposeHostView) {
    sendVirtualKey(key)
    repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        host.renderPng()
    }
}
