/*
 * A DisposableEffectResult whose dispose does nothing, returned by FocusEffect, whose effect needs
 * no cleanup.
 */
package app.navigation.layer

import androidx.compose.runtime.DisposableEffectResult

class EmptyEffectHandle : DisposableEffectResult {
    override fun dispose() {}
}
