/*
 * Exposes survey content as a composable lambda passing its dialog props to SatisfactionRoutes.
 */
package satisfaction

import androidx.compose.runtime.Composable
import app.dialog.DialogProps

internal val surveyPageContent: @Composable (DialogProps<SatisfactionWizardModel>) -> Unit =
    {
        SatisfactionRoutes(it)
    }
