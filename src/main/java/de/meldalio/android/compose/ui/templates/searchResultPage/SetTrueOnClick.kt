/*
 * A click handler that sets the shared flag to true, whichever focus component was clicked.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.MutableState
import app.navigation.layer.FocusComponent

class SetTrueOnClick(private val flag: MutableState<Boolean>) : (FocusComponent) -> Unit {
    override fun invoke(component: FocusComponent) {
        flag.value = true
    }
}
