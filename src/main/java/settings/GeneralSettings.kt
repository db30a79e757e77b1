package settings

import java.util.Date
import kotlinx.serialization.Serializable
import serializers.EpochMillisDateSerializer

/**
 * App-wide settings: when the user finished the first-time usage wizard and the satisfaction
 * query, how often the query was skipped, and whether the PIN dialog still shows its PCON info
 * dialog and asks before activating the comfort feature, and the star key's functions.
 */
@Serializable
data class GeneralSettings(
    @Serializable(with = EpochMillisDateSerializer::class)
    val ftuUserFinishedDate: Date? = null,
    @Serializable(with = EpochMillisDateSerializer::class)
    val satisfactionQueryFinishedDate: Date? = null,
    val satisfactionQuerySkippedTimes: Int = 0,
    val showPconInfoDialog: Boolean = true,
    val showComfortFeatureDialog: Boolean = true,
    val starKeyFunctions: List<StarKeyFunction> = emptyList(),
) : SettingsModel
