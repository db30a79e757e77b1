package settings

import java.util.Date
import kotlinx.serialization.Serializable
import serializers.EpochMillisDateSerializer

/**
 * App-wide settings: when the user finished the first-time usage wizard and the satisfaction
 * query, and how often the query was skipped.
 */
@Serializable
data class GeneralSettings(
    @Serializable(with = EpochMillisDateSerializer::class)
    val ftuUserFinishedDate: Date? = null,
    @Serializable(with = EpochMillisDateSerializer::class)
    val satisfactionQueryFinishedDate: Date? = null,
    val satisfactionQuerySkippedTimes: Int = 0,
) : SettingsModel
