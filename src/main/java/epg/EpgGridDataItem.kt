/*
 * One listing cell in the EPG grid; only the last three fields have defaults.
 */
package epg

import de.meldalio.app.tv.pages.epg.EpgRecordingType

data class EpgGridDataItem(
    val text: String,
    val listingGuid: String,
    val irAllowed: Boolean,
    val channelId: String,
    val relatedVodId: String? = null,
    val recordingType: EpgRecordingType? = null,
    val entitledChannel: Boolean = true
)
