/*
 * Holds the exit dialog's title, message and optional restart text, plus a Compose state flag that
 * starts visible.
 */
package app.ftu

import androidx.compose.runtime.mutableStateOf
import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

class ExitDialogModel(
    val title: String,
    val message: String,
    val restartText: String?
) : DialogModel {
    override val classId: GlobalClassIDs = ExitDialogModel.classID

    companion object

    val visible = mutableStateOf(true)
}
