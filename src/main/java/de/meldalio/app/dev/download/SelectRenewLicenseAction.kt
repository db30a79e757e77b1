/*
 * When the RenewLicense button is selected, stores the RenewLicense column's ordinal in the shared
 * selection, skipping the assignment if it already holds it.
 */
package de.meldalio.app.dev.download

import app.navigation.layer.FocusComponent
import app.state.ValueHolder as ObservableValue

class SelectRenewLicenseAction(private val selectedColumn: ObservableValue<Int>) : (FocusComponent) -> Unit {
    override fun invoke(it: FocusComponent) {
        val newSelection = ListItemDownloadColumn.RenewLicense
        if (selectedColumn.value != newSelection.ordinal) {
            selectedColumn.value = newSelection.ordinal
        }
    }
}
