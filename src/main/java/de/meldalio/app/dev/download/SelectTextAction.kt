/*
 * When the text element is selected, stores the Text column's ordinal in the shared selection;
 * nothing is assigned if that ordinal is already held.
 */
package de.meldalio.app.dev.download

import app.navigation.layer.FocusComponent
import app.state.ValueHolder as ObservableValue

class SelectTextAction(private val selectedColumn: ObservableValue<Int>) : (FocusComponent) -> Unit {
    override fun invoke(it: FocusComponent) {
        val newSelection = ListItemDownloadColumn.Text
        if (selectedColumn.value != newSelection.ordinal) {
            selectedColumn.value = newSelection.ordinal
        }
    }
}
