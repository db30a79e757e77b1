/*
 * Supplies composable dialog content that hands its SatisfactionWizardModel props straight to
 * SatisfactionRoutes.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import satisfaction.SatisfactionRoutes
import satisfaction.SatisfactionWizardModel

val SatisfactionRoutesContent: @Composable (DialogProps<SatisfactionWizardModel>) -> Unit = {
    SatisfactionRoutes(it)
}
