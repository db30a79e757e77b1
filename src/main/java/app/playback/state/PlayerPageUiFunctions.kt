package app.playback.state

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import recording.SingleRecordingItem

/**
 * A data class to encapsulate all UI callback functions for the player page.
 *
 * @param onPlay Action to perform when play is pressed.
 * @param onPause Action to perform when pause is pressed.
 * @param onSeek Action when user seeks in player.
 */
data class PlayerPageUiFunctions(
    val onPlay: () -> Unit = {},
    val onPause: () -> Unit = {},
    val onSeek: () -> Unit = {},
    val onSkip: () -> Unit = {},
    val onPlayAgain: () -> Unit = {},

    val onSkipRecap: () -> Unit = {},
    val onSkipIntro: () -> Unit = {},

    val onStartFastPlay: () -> Unit = {},
    val onStopFastPlay: () -> Unit = {},
    val onStartInstantRestart: () -> Unit = {},

    val onPlayAnotherVodEpisode: (String, ActionType) -> Unit = { _, _ -> },
    val onPlayAnotherRecEpisode: (SingleRecordingItem, KeyCodeConfig, ActionType?) -> Unit = { _, _, _ -> },
    val onBackToLiveTv: () -> Unit = {},

    /** The VOD page's visibility callbacks: each sets the mini and maxi player's states for its event. */
    val showDeviceProtectionOverlay: () -> Unit = {},
    val controlsFocusOut: () -> Unit = {},
    val bufferingRefresh: () -> Unit = {},
    val vodTimeOut: () -> Unit = {},
    val keyExitDetected: () -> Unit = {},
    val playbackFinished: () -> Unit = {},
    val dismissBookmark: () -> Unit = {},
    val playerReady: () -> Unit = {},
    val controlVisibilityTimeOut: () -> Unit = {},
    val onLeftRightSelect: () -> Unit = {},
    val parentalRatingChanged: () -> Unit = {},
    val backFromAlwaysAvailable: () -> Unit = {},
)
