/*
 * Dialog model for the compiler overlay that carries a read-only progress State and gets its
 * classId from a companion extension.
 */
package app.overlay

import androidx.compose.runtime.State
import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

class OverlayCompilerModel(val progress: State<Float>): DialogModel {
    override val classId: GlobalClassIDs = Companion.overlayCompilerClassID()
    companion object
}
