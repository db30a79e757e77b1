package playback.state

import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendContentInformation
import player.MediaMetaData

/**
 * Send data of type [MediaMetaData] with this SM instance.
 */
public fun SystemMonitoringEvents.sendMediaMetaData(
    mediaMetaData: MediaMetaData,
    transactionCode: String = PlaybackSessionId.sessionId,
) {
    // Arguments are positional, so their order must match sendContentInformation's parameters;
    // transactionCode sits between contentTitle and contentProgram. Its default is read on each
    // call, giving "" before generateSessionId.
    sendContentInformation(
        mediaMetaData.contentDrm,
        mediaMetaData.contentDuration,
        mediaMetaData.contentEpisodeTitle,
        mediaMetaData.contentId,
        mediaMetaData.contentIsLive,
        mediaMetaData.contentLanguage,
        mediaMetaData.contentPackage,
        mediaMetaData.contentPlaybackType,
        mediaMetaData.contentSeason,
        mediaMetaData.contentSubtitles,
        mediaMetaData.contentTitle,
        transactionCode,
        mediaMetaData.contentProgram,
        mediaMetaData.contentType,
        mediaMetaData.contentInstantRestartAllowed,
    )
}
