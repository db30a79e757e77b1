/*
 * Returns GlobalClassIDs.PlaybackStateMachine as the class id of any PlaybackTracker, independent
 * of its state.
 */
package playback.state

import de.meldalio.annotation.identifier.GlobalClassIDs

fun PlaybackTracker.classId() = GlobalClassIDs.PlaybackStateMachine
