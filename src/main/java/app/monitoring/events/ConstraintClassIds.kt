/*
 * Maps the EventConstraints object to its global class ID for error reports.
 */
package app.monitoring.events

import de.meldalio.annotation.identifier.GlobalClassIDs

internal fun EventConstraints.classID(): GlobalClassIDs {
    return GlobalClassIDs.YouboraEventConstraints
}
