package recording

import de.meldalio.tv.cts.model.npvr.RecordingState
import serializers.EnumStringSerializer

/**
 * State strings matching no RecordingState value map to Unknown.
 */
object RecordingStateMapper : EnumStringSerializer<RecordingState>(
    enumValuesWhitespacesRemoved = RecordingState.entries,
    fieldName = RecordingState::value,
    unknownValue = RecordingState.Unknown
)
