/*
 * Serializes RecordingState through EnumStringSerializer, keyed on each entry's value, with
 * Unknown passed as the default state.
 */
package recording

import de.meldalio.tv.cts.model.npvr.RecordingState
import serializers.EnumStringSerializer

object RecordingStateMapper : EnumStringSerializer<RecordingState>(
    RecordingState.entries,
    RecordingState::value,
    RecordingState.Unknown
)
