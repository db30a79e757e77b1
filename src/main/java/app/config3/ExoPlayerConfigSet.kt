/*
 * Groups five player tuning sections into one serializable value. Each section defaults to a
 * freshly built instance, so decoding fills in any absent key. Equality, hashing and text form are
 * hand-written over the same five properties and stay consistent only while all three list every
 * property.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name fixes the identifier written into encoded data, so moving or renaming the Kotlin
 * class does not change it.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.ExoPlayerConfigSet")
class ExoPlayerConfigSet(
    val loadControl: LoadControlConfiguration = LoadControlConfiguration(),
    val errorHandlingPolicy: ErrorHandlingPolicyConfiguration = ErrorHandlingPolicyConfiguration(),
    val liveOffset: LiveOffsetConfiguration = LiveOffsetConfiguration(),
    val livePlaybackSpeedControl: LivePlaybackSpeedControlConfiguration = LivePlaybackSpeedControlConfiguration(),
    val trackSelection: TrackSelectionConfiguration = TrackSelectionConfiguration()
){
    /**
     * Two sets are equal only when every section compares equal through that section's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is ExoPlayerConfigSet) return false
        if(loadControl != other.loadControl) return false
        if(errorHandlingPolicy != other.errorHandlingPolicy) return false
        if(liveOffset != other.liveOffset) return false
        if(livePlaybackSpeedControl != other.livePlaybackSpeedControl) return false
        if(trackSelection != other.trackSelection) return false
        return true
    }

    override fun hashCode(): Int {
        // This is a 31-based fold: with section hashes a to e the result is 31⁴a+31³b+31²c+31d+e,
        // and it wraps silently on Int overflow.
        return 31 * (31 * (31 * (31 * loadControl.hashCode() + errorHandlingPolicy.hashCode()) + liveOffset.hashCode()) + livePlaybackSpeedControl.hashCode()) + trackSelection.hashCode()
    }

    override fun toString(): String {
        return "ExoPlayerConfigSet(" +
                "loadControl=$loadControl, " +
                "errorHandlingPolicy=$errorHandlingPolicy, " +
                "liveOffset=$liveOffset, " +
                "livePlaybackSpeedControl=$livePlaybackSpeedControl, " +
                "trackSelection=$trackSelection" +
                ")"
    }


}
