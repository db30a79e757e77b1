/*
 * Effect result that runs the remover returned by registerFocusInit when the effect leaves
 * composition.
 */
package app.navigation.layer

import androidx.compose.runtime.DisposableEffectResult

class FocusInitDisposable(private val unregister: () -> Unit) : DisposableEffectResult {
    override fun dispose() {
        unregister()
    }
}
