package res

/** The texts of the live player page's settings menu and info bar, under the names its model uses. */
object Strings {
    val nowPlayingHint: Int get() = R.string.live_tile_title
    val tvQualityTitle: Int get() = R.string.tv_quality
    val channelListsTitle: Int get() = R.string.channelListTitle
    val menuAddToFavorites: Int get() = R.string.tuneDialogAddFavoriteButton
    val menuRemoveFromFavorites: Int get() = R.string.tuneDialogRemoveFavoriteButton
    val audioTitle: Int get() = R.string.audio
    val subtitlesTitle: Int get() = R.string.subtitles
    val videoProfilesTitle: Int get() = R.string.video_profiles
    val settingsTitle: Int get() = R.string.options
    /** Stands under the title, as the VOD player's options put their selection text there. */
    val settingsClose: Int get() = R.string.selection
    val qualitySuffix: Int get() = R.string.qualitySuffix
    val channelListChanged: Int get() = R.string.channelListChanged
    val addedToFavorites: Int get() = R.string.favoriteAddedNotification
    val removedFromFavorites: Int get() = R.string.favoriteRemovedNotification
    val audioTrackChanged: Int get() = R.string.audio_changed
    val videoQualityChanged: Int get() = R.string.video_quality_changed
    val subtitlesDisabled: Int get() = R.string.subtitles_off
    val subtitleChanged: Int get() = R.string.subtitles_changed
    val noProgramInfo: Int get() = R.string.missingTitle
    /** The channel management page's leave dialogs (LeaveFunctionContinuation). */
    val changesTitle: Int get() = R.string.settings_recordings_channelmgmt_changes_title
    val changesMessage: Int get() = R.string.settings_recordings_channelmgmt_changes_message
    val saveTitle: Int get() = R.string.settings_recordings_channelmgmt_save_title
    val saveMessage: Int get() = R.string.settings_recordings_channelmgmt_save_message
    val ok: Int get() = R.string.button_ok
    val cancel: Int get() = R.string.button_cancel
}
