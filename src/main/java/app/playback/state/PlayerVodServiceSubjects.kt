package app.playback.state

import de.meldalio.app.tv.pages.player.PlayerVodService

/** The VOD service's page subjects in the property form the player page reads them by (its getters). */
internal val PlayerVodService.playbackFinishedSubject get() = getPlaybackFinishedSubject()
internal val PlayerVodService.updateMiniPlayerVodMetadataSubject get() = getUpdateMiniPlayerVodMetadataSubject()
