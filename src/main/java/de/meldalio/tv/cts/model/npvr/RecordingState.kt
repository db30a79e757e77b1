package de.meldalio.tv.cts.model.npvr

import kotlinx.serialization.Serializable
import recording.RecordingStateMapper

@Serializable(with = RecordingStateMapper::class)
enum class RecordingState(val value: String) {
    Unknown("UNKNOWN"),
    Scheduled("SCHEDULED"),     // scheduled but not yet started
    Recording("RECORDING"),     // currently active, ongoing recording
    Recorded("RECORDED"),       // recording ended successfully
    Generated("GENERATED"),
    Failed("FAILED"),           // failed while recording
    /**
     * The wire text TO_DELETE does not follow the constant name, unlike most other states.
     */
    ToBeDeleted("TO_DELETE"),
    Deleted("DELETED"),
    Canceled("CANCELED"),
    Expired("EXPIRED"),
    ForceDelete("FORCE_DELETE");
}
