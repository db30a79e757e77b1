/*
 * Maps the single-choice wheel model to its fixed global class identifier.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

fun SingleChoiceWheelModel.Companion.singleChoiceClassId(): GlobalClassIDs {
    return GlobalClassIDs.OverlaySingleChoiceWheelModel
}
