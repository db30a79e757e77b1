/*
 * Exposes the shared selected index as a no-argument function that reads the state's current value
 * on every call.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.MutableState

/** Reads the currently selected index. */
internal class SelectedIndexReader(
    private val selectedIndex: MutableState<Int>,
) : () -> Int {
    override operator fun invoke(): Int = selectedIndex.value
}
