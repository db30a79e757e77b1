/*
 * Holds a serializable map from integer keys to dates, each date written by
 * CompactDateTimeSerializer, empty by default.
 */
package settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.CompactDateTimeSerializer
import java.util.Date

@SerialName("de.meldalio.android.compose.storage.TimePeriods")
@Serializable
data class TimePeriods(val timePeriods: Map<Int, @Serializable(with = CompactDateTimeSerializer::class) Date> = emptyMap()) :
    SettingsModel
