/*
 * Holds three push-VOD flags taken from the manifest, all false when decoded without values.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.FeatureToggles
import de.meldalio.tv.configuration.model.dcm.NpvrManifestData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.CtsFeatureToggles")
data class CtsFeatureToggles(
    val pushVod: Boolean = false,
    val pushVodLoadExtraVodData: Boolean = false,
    val pushVodDeleteRecordings: Boolean = false,
) {
    companion object {

        /**
         * pushVod is on only when the manifest toggle is true and tvPlaylistSwitchOff is false, so
         * true with switch-off true gives false; the other two flags copy npvr fields directly.
         */
        fun create(toggles: FeatureToggles, pvrData: NpvrManifestData) =
            CtsFeatureToggles(
                toggles.pushVod && !pvrData.tvPlaylistSwitchOff,
                pvrData.tvPlaylistCheckRelatedVOD,
                pvrData.tvPlaylistDeleteRecordings,
            )
    }
}
