package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.DisposableEffectResult

/**
 * Effect result whose dispose callback does nothing
 */
class NoOpCallback: DisposableEffectResult {
    /**
     * Left empty on purpose: this type holds no state, so there is nothing to undo.
     */
    override fun dispose() {}
}
