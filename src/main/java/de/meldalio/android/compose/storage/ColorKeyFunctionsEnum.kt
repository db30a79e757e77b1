/*
 * Lists color key functions, each with a description resource ID and a showOnG7 flag that defaults
 * to true; @Keep stops shrinking from removing them.
 */
package de.meldalio.android.compose.storage

import androidx.annotation.Keep
import app.navigation.ResourceIds

@Keep
enum class ColorKeyFunctionsEnum(
    val description: Int, val showOnG7: Boolean = true
) {
    UNUSED(
        ResourceIds.colorKeyUnused,
    ),
    /**
     * LIVE_TV, DETAILS_INFO and OPTIONS are the only entries that pass false for showOnG7; every
     * other entry keeps the default of true.
     */
    LIVE_TV(
        ResourceIds.colorKeyLiveTv, false
    ),
    HOMEPAGE(
        ResourceIds.colorKeyHomepage,
    ),
    RECORDINGS(
        ResourceIds.colorKeyRecordings,
    ),
    RECORDINGSPLANED(
        ResourceIds.colorKeyRecordingsPlanned,
    ),
    LAST_CHANNEL(
        ResourceIds.colorKeyLastChannel,
    ),
    APPS(
        ResourceIds.colorKeyApps,
    ),
    DETAILS_INFO(
        ResourceIds.colorKeyDetailsInfo, false
    ),
    OPTIONS(
        ResourceIds.colorKeyOptions, false
    ),
    DEVICESETTINGS(
        ResourceIds.colorKeyDeviceSettings,
    ),
    SETTINGS(
        ResourceIds.colorKeySettings,
    ),
    SEARCH(
        ResourceIds.colorKeySearch,
    ),
    AUDIODESCRIPTION(
        ResourceIds.colorKeyAudioDescription,
    ),
}
