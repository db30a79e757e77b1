package satisfaction

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.config3.SatisfactionQRData
import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * The satisfaction wizard's dialog model: how often the survey may be skipped (the overlay
 * configuration's allowedSkipTimes), whether the user opened it from a stage action (then it can
 * always be closed and starts focused on Next), the QR codes the survey page shows, and the option
 * the user picked on the start page, kept across the wizard's pages.
 */
class SatisfactionWizardModel(
    val maxAllowedSkips: Int,
    val isFromStage: Boolean,
    val qrCodeUrls: List<SatisfactionQRData>,
) : DialogModel {
    override val classId = GlobalClassIDs.SatisfactionStartPage

    val selectedOption: MutableState<Int?> = mutableStateOf(null)

    companion object {
        /** The wizard's log tag, as the start and end of each survey run are logged under it. */
        const val logger = "SatisfactionWizard"
    }
}

/** The same model, under the name the wizard's start and routes give it. */
typealias SatisfactionWizardProps = SatisfactionWizardModel
