/*
 * Brings the system accessibility state into Compose. While the composable is in the composition,
 * a disposable effect keeps a state-change listener registered and forwards each change to the
 * caller's callback.
 */
package app.compose.runtime

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/**
 * Reports accessibility state changes to [effect]. When [enabled] is true the current
 * state is also reported right away.
 */
@Composable
fun ObserveAccessibilityState(
    enabled: Boolean = true,
    effect: (enabled: Boolean) -> Unit
) {
    val context = LocalContext.current
    // The listener reads this updated state, so a new lambda from recomposition is used without
    // registering the listener again.
    val currentEffect by rememberUpdatedState(effect)

    // Keyed on context only, so a change to enabled does not rerun the effect.
    DisposableEffect(context) {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (enabled) {
            currentEffect(manager.isEnabled)
        }
        val listener = AccessibilityManager.AccessibilityStateChangeListener {
            currentEffect(it)
        }
        manager.addAccessibilityStateChangeListener(listener)

        onDispose {
            manager.removeAccessibilityStateChangeListener(listener)
        }
    }
}
