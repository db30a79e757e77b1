/*
 * Holds the dialog's texts, optional image URLs and the package to launch, and reports its
 * GlobalClassIDs entry as classId.
 */
package app.vallabex

import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

data class VallaBexModel(
    val headline: String,
    val text: String,
    val footer: String,
    val appImage: String?,
    val backgroundImage: String?,
    val buttonText: String,
    val targetAppPackage: String,
) : DialogModel {
    override val classId: GlobalClassIDs = VallaBexModel.classID

    companion object
}
