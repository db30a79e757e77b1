/*
 * Supplies InputDataState's class identifier from the shared GlobalClassIDs registry.
 */
package app.playback.state

import de.meldalio.annotation.identifier.GlobalClassIDs

fun InputDataState.Companion.inputDataClassId() = GlobalClassIDs.InputData
