/*
 * Serializable request carrying start and end offsets in whole seconds plus a guid. The primary
 * constructor stores the seconds exactly as given.
 */
package recording

import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.UpdateRecordingParams")
public data class UpdateRecordingParams(
    // Not part of the serialized form; restored as "" when decoded.
    @Transient val guid: String = "",
    @SerialName("startOffsetSeconds") private val startOffsetSeconds: Int = 0,
    @SerialName("endOffsetSeconds") private val endOffsetSeconds: Int = 0
) {


    /**
     * Truncates each Duration to whole seconds and clamps it to 0..1800. For example, 2700 s
     * becomes 1800, -30 s becomes 0, and 90.5 s becomes 90.
     */
    public constructor(
        guid: String,
        startOffset: Duration,
        endOffset: Duration
    ) : this(
        guid = guid,
        startOffsetSeconds = startOffset.toSeconds().coerceIn(0L, 1800L).toInt(),
        endOffsetSeconds = endOffset.toSeconds().coerceIn(0L, 1800L).toInt()
    )

}
