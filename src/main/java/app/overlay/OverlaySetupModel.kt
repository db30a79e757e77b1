/*
 * A dialog model whose only declared member is its global class identifier.
 */
package app.overlay

import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

class OverlaySetupModel : DialogModel {
	companion object;
	
	override val classId: GlobalClassIDs = Companion.classID()
}
