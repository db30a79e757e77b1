/*
 * Gives an element scope a composable that calls onClick when the OK key reaches the element. A
 * key listener on KeyTarget matches only the OK key code and delegates to a consuming filter.
 */
package app.playback.state

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

import keyhandling.ElementScope
import keyhandling.KeyListener
import keyhandling.KeyMatcher
import keyhandling.KeyTarget

import z.x_2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Catches OK key presses via [KeyListener] and invokes [onClick].
 */
@Composable
private fun ElementScope.OkKeyElement(onClick: () -> Unit) {
    x_2.a(bindElement(fillElement(Modifier)))
    val targetElement = KeyTarget
    val targetKey = KeyMatcher(KeyCodeConfig.OK_KEY)
    // Without keys, remember builds the filter once, so the filter keeps the onClick of the first
    // composition.
    val delegate = remember { invokeActionFilter(onClick) }
    targetElement.KeyListener(targetKey, onKey = delegate)
}
