/*
 * Maps the overlay model's companion to its global class identifier.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

fun OverlayModel.Companion.classID(): GlobalClassIDs {
    return GlobalClassIDs.OverlayInformativeModel
}
