/*
 * Carries the inputs for one tune: source URIs, a license server URI, identifiers, the active
 * service and audio and subtitle preferences, all defaulting to null, NONE or false.
 */
package player

import android.net.Uri
import de.meldalio.android.compose.player.TVServiceType

data class TuneData(
    val liveUri: Uri? = null,
    val instantRestartUri: Uri? = null,
    val physicalChannelId: String? = null,
    val npvrId: String? = null,
    val vodUri: Uri? = null,
    val licenseServerUri: Uri? = null,
    val activeService: TVServiceType = TVServiceType.NONE,
    val preferredAudioType: String? = null,
    val preferredAudioLanguage: String? = null,
    val preferredSubtitlesLanguage: String? = null,
    val preferredAudioDescription: Boolean = false,
    val instantRestartProgramStartTime: Long? = null
)
