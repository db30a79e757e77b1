package demo

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Supplies the global class ID that the demo uses in error reports.
 */
val DETIntegrationDemo.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.DETIntegrationDemo
