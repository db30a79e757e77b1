/*
 * Carries vendor flags: automatic deletion is read through BooleanStringSerializer and defaults to
 * true, and recorded hours default to zero.
 */
package recording

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.BooleanStringSerializer

@Serializable
data class NPvrVendorOptions(
    @Serializable(with = BooleanStringSerializer::class)
    @SerialName("AutomaticDeleteWhenQuotaReached")
    val AutomaticDeleteWhenQuotaReached: Boolean = true,
    @SerialName("AccumulatedRecordedHours")
    val AccumulatedRecordedHours: Long = 0
)
