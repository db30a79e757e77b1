package de.meldalio.app.tv.extensions.actionMapper

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.DELETE_KEY
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.MTV_PLUS_KEY
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.OK_KEY
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.PAUSEPLAY_KEY
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.PLAY_KEY
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.RECORD_KEY
import de.meldalio.tv.vod.model.tvhs.ActionKeywords

/**
 * Specifies the selectedActionType.
 */
enum class ActionType {
    /** Default handling of the pressed key. */
    Default,
    /** Indicates that the content should be played. */
    Play,
    /**
     * resolveType never returns this value.
     */
    PlayBinge,
    /** Indicates that the RECORD button should cause a recording. */
    Record,
    /** Indicates that the DELETE button was pressed. */
    Delete;

    companion object {
        /** [resolveType] in the search page's call form: the lane's action, no tile keyword, play first for continue watching. */
        fun fromKeyCode(actionKey: KeyCodeConfig, laneAction: String?, keyword: String?, preferPlay: Boolean): ActionType =
            resolveType(actionKey, laneAction, keyword, preferPlay)

        /** Get the right action type. */
        fun resolveType(
            actionKey: KeyCodeConfig,
            laneAction: String? = null,
            keyword: String? = null,
            preferPlay: Boolean = false,
        ): ActionType =
            when {
                // Branch order matters: PLAY, PAUSEPLAY, RECORD, MTV_PLUS and DELETE map by key
                // alone, whatever laneAction or keyword say. Only OK_KEY looks at the other
                // arguments.
                actionKey in listOf(PLAY_KEY, PAUSEPLAY_KEY) -> Play
                actionKey in listOf(RECORD_KEY, MTV_PLUS_KEY) -> Record
                actionKey == DELETE_KEY -> Delete
                // OK_KEY without a matching condition falls through to Default.
                actionKey == OK_KEY && preferPlay -> Play
                actionKey == OK_KEY && laneAction == "ChannelTuneOpenApp" -> Play
                actionKey == OK_KEY && laneAction == "ContinueWatching" -> Play
                actionKey == OK_KEY && keyword == ActionKeywords.TEASER_SHOW_RECORDING.id ->
                    Play
                else -> Default
            }
    }
}
