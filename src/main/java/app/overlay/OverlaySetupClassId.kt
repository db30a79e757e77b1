/*
 * Maps the overlay setup model's companion to its global class identifier.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

fun OverlaySetupModel.Companion.classID(): GlobalClassIDs = GlobalClassIDs.OverlaySetupModel
