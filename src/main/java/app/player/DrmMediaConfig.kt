package app.player

import player.MediaMetaData

/**
 * The media metadata a VOD tune hands the player (its DRM, content and tracking fields), under the
 * names the VOD player service gives them: the player's [MediaMetaData].
 */
fun DrmMediaConfig(
    drmName: String?,
    duration: Double?,
    season: String?,
    movieId: String?,
    multiPlayback: Boolean,
    preferredLanguage: String?,
    partnerId: String?,
    serviceType: String,
    selectedQuality: String?,
    episode: String?,
    subtitlesLanguage: String?,
    seriesTitle: String?,
    videoType: String?,
    contentParentalRating: Boolean?,
    trial: Boolean?,
    contentName: String?,
    ws: String?,
    contentSubtitle: String?,
    contentId: String?,
    assetId: String?,
    playbackUrl: String?,
    transactionId: String?,
): MediaMetaData = MediaMetaData(
    contentDrm = drmName,
    contentDuration = duration,
    contentSeason = season,
    contentId = movieId,
    contentIsLive = multiPlayback,
    contentLanguage = preferredLanguage,
    contentPackage = partnerId,
    contentPlaybackType = serviceType,
    contentResolution = selectedQuality,
    contentEpisodeTitle = episode,
    contentSubtitles = subtitlesLanguage,
    contentTitle = seriesTitle,
    contentType = videoType,
    tealiumIsLocked = contentParentalRating,
    tealiumIsTrailer = trial,
    tealiumLanguage = contentName,
    tealiumResolution = ws,
    tealiumSubtitles = contentSubtitle,
    tealiumVODContentId = contentId,
    contentProgram = assetId,
    tealiumVODPlayerResource = playbackUrl,
    playbackId = transactionId,
)
