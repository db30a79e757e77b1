package app.visibility

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Told when the app's screen becomes visible (started) or hidden (stopped). */
fun interface VisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}

/**
 * Builds the listeners once and returns the callback that hands each visibility change to all of
 * them, in their order.
 */
@Composable
fun rememberVisibilityCallback(listeners: () -> List<VisibilityListener>): (Boolean) -> Unit =
    remember {
        val all = listeners()
        val callback: (Boolean) -> Unit = { visible -> all.forEach { it.onVisibilityChanged(visible) } }
        callback
    }
