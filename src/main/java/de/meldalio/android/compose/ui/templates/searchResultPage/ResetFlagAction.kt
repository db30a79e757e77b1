/*
 * Handles a keyboard key by setting the shared flag state to false, ignoring which key it was.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.MutableState
import app.keyboard2.KeyboardKey

private class ResetFlagAction(private val flag: MutableState<Boolean>) : Function1<KeyboardKey, Unit> {
    private fun onClear(it: KeyboardKey) {
        flag.value = false
    }

    override fun invoke(key: KeyboardKey) = onClear(it = key)
}
