/*
 * Exposes the manager to Compose and lets a composable install a sample-rate override for as long
 * as it stays composed.
 */
package keyevent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlin.time.Duration

val LocalKeyEventManager = staticCompositionLocalOf<KeyEventManager> {
    error("LocalKeyEventManager is not initialized")
}

@Composable
fun KeyEventEffect(sampleRate: (keyCode: KeyCodeConfig) -> Duration) {
    val keyEventManager = LocalKeyEventManager.current

    // Keyed on Unit, so a new sampleRate lambda from recomposition is not installed.
    DisposableEffect(Unit) {
        val removeSampleRate = keyEventManager.setSampleRate(sampleRate)

        onDispose {
            removeSampleRate()
        }
    }
}
