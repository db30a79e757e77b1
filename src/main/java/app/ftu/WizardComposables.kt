/*
 * Exposes the composables for the wizard flow dialog and its exit confirmation dialog, each taking
 * that dialog's props.
 */
package app.ftu

import androidx.compose.runtime.Composable
import app.dialog.DialogProps

object WizardComposables {

    val flowContent: @Composable (DialogProps<FlowModel>) -> Unit =
        { FtuWizardContent(it) }

    val exitDialogContent: @Composable (DialogProps<ExitDialogModel>) -> Unit =
        { confirmDialog(it) }
}
