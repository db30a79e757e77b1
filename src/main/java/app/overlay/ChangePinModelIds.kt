/*
 * Extension giving the change-PIN overlay model its fixed global class ID.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

fun ChangePinOverlayModel.Companion.classID(): GlobalClassIDs = GlobalClassIDs.ChangePinModel
