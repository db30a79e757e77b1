/*
 * Links the overlay dialog model to its global class identifier.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

internal fun OverlayDialogModel.Companion.classId() = GlobalClassIDs.OverlayBottomButtonBarModel
