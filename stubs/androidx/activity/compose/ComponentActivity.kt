// Stand-in for androidx.activity.compose.setContent: hosts the activity's composition headless in an ImageComposeScene (no Android renderer), feeds it the activity's key events and renders it to PNG.
package androidx.activity.compose

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import java.awt.AWTEvent
import java.awt.EventQueue
import java.awt.Toolkit
import java.awt.event.InvocationEvent
import java.io.File
import kotlin.coroutines.CoroutineContext
import android.view.KeyEvent as AndroidKeyEvent

/**
 * Sets [content] as the activity's content: a [ComposeHostView] that holds the composition.
 */
fun Activity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    (window.decorView.findViewWithTag<View>(ComposeHostView.TAG) as? ComposeHostView)?.let {
        it.setContent(content)
        return
    }
    val host = ComposeHostView(this).apply { setContent(content) }
    setContentView(host)
    // the host takes the focus, so the activity's key events reach it
    host.requestFocus()
}

/**
 * The view that hosts the composition. Key events that reach it go to the scene; [render] draws
 * the current frame.
 */
class ComposeHostView(context: Context) : View(context) {
    private val metrics = context.resources.displayMetrics
    val scene = ImageComposeScene(metrics.widthPixels, metrics.heightPixels, Density(metrics.density), MainThread)

    /** Saved state of the composition, kept as long as the host (Android keeps it in the activity's saved state). */
    private val stateRegistry = SaveableStateRegistry(null) { true }

    init {
        tag = TAG
        isFocusable = true
        isFocusableInTouchMode = true
        // one AWT event queue serves the whole process (every Robolectric sandbox): its top one hands tasks to this sandbox's main looper
        Toolkit.getDefaultToolkit().systemEventQueue.let { if (it !is UiThreadEvents) it.push(UiThreadEvents()) }
    }

    fun setContent(content: @Composable () -> Unit) {
        val activity = context
        scene.setContent {
            val lifecycle = activity as? LifecycleOwner
            CompositionLocalProvider(
                LocalSaveableStateRegistry provides stateRegistry,
                LocalContext provides activity,
                LocalView provides this,
                LocalConfiguration provides activity.resources.configuration,
            ) {
                if (lifecycle != null) {
                    CompositionLocalProvider(LocalLifecycleOwner provides lifecycle, content = content)
                } else {
                    content()
                }
            }
        }
    }

    override fun dispatchKeyEvent(event: AndroidKeyEvent): Boolean = scene.sendKeyEvent(event.toComposeKeyEvent())

    /** Renders the current frame (after pending recompositions and effects) as PNG bytes. */
    fun renderPng(): ByteArray {
        // each frame's image and its PNG data hold native memory until closed (a collection frees it only when the heap fills)
        return scene.render(System.nanoTime()).use { image -> image.encodeToData(org.jetbrains.skia.EncodedImageFormat.PNG)!!.use { it.bytes } }
    }

    fun renderPng(file: File) = file.writeBytes(renderPng())

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scene.close()
    }

    /**
     * The composition's coroutines (recomposer, effects) run on the main thread, as Android's UI
     * dispatcher runs them: each resumed one, from another thread or from the main thread itself,
     * waits for the main looper or the next frame, so none changes the layout tree while a frame lays it out.
     */
    private object MainThread : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }

    /**
     * What compose-ui hands to skiko's UI thread (the AWT event thread, where a desktop scene runs), such as the
     * rect manager's delayed dispatch of layout callbacks, runs on the main thread where this host runs the scene,
     * so no other thread changes the scene's rect list while a frame lays it out.
     */
    private class UiThreadEvents : EventQueue() {
        override fun dispatchEvent(event: AWTEvent) {
            if (event is InvocationEvent) Handler(Looper.getMainLooper()).post(event::dispatch) else super.dispatchEvent(event)
        }
    }

    companion object {
        const val TAG = "ComposeHostView"

        /** The host that [setContent] installed in [activity], if any. */
        fun of(activity: Activity): ComposeHostView? =
            activity.window.decorView.findViewWithTag<View>(TAG) as? ComposeHostView

        private val keys = mapOf(
            AndroidKeyEvent.KEYCODE_DPAD_UP to Key.DirectionUp,
            AndroidKeyEvent.KEYCODE_DPAD_DOWN to Key.DirectionDown,
            AndroidKeyEvent.KEYCODE_DPAD_LEFT to Key.DirectionLeft,
            AndroidKeyEvent.KEYCODE_DPAD_RIGHT to Key.DirectionRight,
            AndroidKeyEvent.KEYCODE_DPAD_CENTER to Key.DirectionCenter,
            AndroidKeyEvent.KEYCODE_ENTER to Key.Enter,
            AndroidKeyEvent.KEYCODE_BACK to Key.Back,
            AndroidKeyEvent.KEYCODE_ESCAPE to Key.Escape,
            AndroidKeyEvent.KEYCODE_DEL to Key.Backspace,
            AndroidKeyEvent.KEYCODE_SPACE to Key.Spacebar,
        )

        @OptIn(InternalComposeUiApi::class)
        /** The Compose event for an Android key event; the Android event rides along as native event. */
        fun AndroidKeyEvent.toComposeKeyEvent(): KeyEvent = KeyEvent(
            key = keys[keyCode] ?: Key.Unknown,
            type = if (action == AndroidKeyEvent.ACTION_UP) KeyEventType.KeyUp else KeyEventType.KeyDown,
            codePoint = unicodeChar,
            nativeEvent = this,
        )
    }
}
