/*
 * Gives the EventOrchestration companion its fixed global class id for reports.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.annotation.identifier.GlobalClassIDs

val EventOrchestration.EventOrchestrationHolder.classID: GlobalClassIDs get() = GlobalClassIDs.EventOrchestration
