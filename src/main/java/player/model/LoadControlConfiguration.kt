/*
 * Holds an immutable set of optional load-control buffering settings, where null in any of the
 * eight slots means the value was not given. Instances are created only through the internal
 * constructor or the internal default, so code outside the module gets new values by calling copy
 * on an existing instance. Equality, hashing and toString all cover every field, giving the class
 * value semantics like a data class, but without generated component functions.
 */
package player.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name fixes the name that serialization uses for this class, independent of
 * its Kotlin name and package, so renaming or moving the class keeps the serialized name
 * unchanged, while editing this string changes it.
 */
@Serializable
@SerialName("de.meldalio.android.compose.player.model.LoadControlConfigurationInternal")
public class LoadControlConfiguration internal constructor(
    private val minBufferMs: Int? = null,
    private val maxBufferMs: Int? = null,

    private val bufferForPlaybackMs: Int? = null,
    private val bufferForPlaybackAfterRebufferMs: Int? = null,

    private val backBufferDurationMs: Int? = null,
    private val retainBackBufferFromKeyframe: Boolean? = null,

    private val prioritizeTimeOverSizeThresholds: Boolean? = null,
    private val targetBufferBytes: Int? = null,
) {
    /**
     * The getters return stored values unchanged; no default is substituted for null here.
     */
    public fun getBufferForPlaybackMs(): Int? = bufferForPlaybackMs

    public fun getBufferForPlaybackAfterRebufferMs(): Int? = bufferForPlaybackAfterRebufferMs

    public fun getBackBufferDurationMs(): Int? = backBufferDurationMs

    public fun getRetainBackBufferFromKeyframe(): Boolean? = retainBackBufferFromKeyframe

    public fun getPrioritizeTimeOverSizeThresholds(): Boolean? = prioritizeTimeOverSizeThresholds

    public fun getMaxBufferMs(): Int? = maxBufferMs

    public fun getMinBufferMs(): Int? = minBufferMs

    public fun getTargetBufferBytes(): Int? = targetBufferBytes

    override fun toString(): String {
        // Reports the name LoadControlConfigurationInternal, matching the serial name rather than
        // the Kotlin class name.
        return "LoadControlConfigurationInternal(minBufferMs=$minBufferMs, maxBufferMs=$maxBufferMs, bufferForPlaybackMs=$bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs=$bufferForPlaybackAfterRebufferMs, backBufferDurationMs=$backBufferDurationMs, retainBackBufferFromKeyframe=$retainBackBufferFromKeyframe, prioritizeTimeOverSizeThresholds=$prioritizeTimeOverSizeThresholds, targetBufferBytes=$targetBufferBytes)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadControlConfiguration) return false

        // Nullable boxed values compare by equals, so null matches only null; two default
        // instances are therefore equal.
        if (minBufferMs != other.minBufferMs) return false
        if (maxBufferMs != other.maxBufferMs) return false
        if (bufferForPlaybackMs != other.bufferForPlaybackMs) return false
        if (bufferForPlaybackAfterRebufferMs != other.bufferForPlaybackAfterRebufferMs) return false
        if (backBufferDurationMs != other.backBufferDurationMs) return false
        if (retainBackBufferFromKeyframe != other.retainBackBufferFromKeyframe) return false
        if (prioritizeTimeOverSizeThresholds != other.prioritizeTimeOverSizeThresholds) return false
        if (targetBufferBytes != other.targetBufferBytes) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold with 0 for each null, consistent with equals; the all-null
        // default hashes to 0.
        var result = minBufferMs?.hashCode() ?: 0
        result = 31 * result + (maxBufferMs?.hashCode() ?: 0)
        result = 31 * result + (bufferForPlaybackMs?.hashCode() ?: 0)
        result = 31 * result + (bufferForPlaybackAfterRebufferMs?.hashCode() ?: 0)
        result = 31 * result + (backBufferDurationMs?.hashCode() ?: 0)
        result = 31 * result + (retainBackBufferFromKeyframe?.hashCode() ?: 0)
        result = 31 * result + (prioritizeTimeOverSizeThresholds?.hashCode() ?: 0)
        result = 31 * result + (targetBufferBytes?.hashCode() ?: 0)
        return result
    }

    /**
     * Unlike a data-class copy, no parameter has a default, so every field must be passed; passing
     * null unsets that field.
     */
    public fun copy(
        minBufferMs: Int?,
        maxBufferMs: Int?,
        bufferForPlaybackMs: Int?,
        bufferForPlaybackAfterRebufferMs: Int?,
        backBufferDurationMs: Int?,
        retainBackBufferFromKeyframe: Boolean?,
        prioritizeTimeOverSizeThresholds: Boolean?,
        targetBufferBytes: Int?,
    ) = LoadControlConfiguration(
        minBufferMs,
        maxBufferMs,
        bufferForPlaybackMs,
        bufferForPlaybackAfterRebufferMs,
        backBufferDurationMs,
        retainBackBufferFromKeyframe,
        prioritizeTimeOverSizeThresholds,
        targetBufferBytes,
    )

    internal companion object {
        // A single shared all-null instance; sharing it is harmless because the class has no
        // mutable state.
        private val DEFAULT: LoadControlConfiguration = LoadControlConfiguration()
        public fun getDefault(): LoadControlConfiguration = DEFAULT
    }

}
