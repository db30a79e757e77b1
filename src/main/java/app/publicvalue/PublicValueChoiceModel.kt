/*
 * Dialog model with the choices URL and an optional item to focus, identified by its global class
 * id.
 */
package app.publicvalue

import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

internal data class PublicValueChoiceModel(
    val choicesUrl: String,
    val focusItem: String?,
) : DialogModel {
    override val classId: GlobalClassIDs = PublicValueChoiceModel.classID()

    companion object
}
