/*
 * Models given to dialogs expose a GlobalClassIDs class identifier.
 */
package app.dialog

import de.meldalio.annotation.identifier.GlobalClassIDs

interface DialogModel {
    val classId: GlobalClassIDs
}
