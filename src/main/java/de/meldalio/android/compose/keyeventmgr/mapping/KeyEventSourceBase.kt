/*
 * Turns a stream of raw Android key events into virtual key events by looking up each key code in
 * a table that subclasses supply. mapBase holds the directional, navigation, media, TV and colour
 * keys that subclasses build mapKeys on. mapSource applies mapKey to each item of an Observable. A
 * mapped code yields its KeyCodeConfig and marks the data as handled. An unmapped code yields
 * NULL_KEY and leaves the handled flag unchanged.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import io.reactivex.rxjava3.core.Observable
import android.view.KeyEvent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import de.meldalio.util.log.Logger
import keyevent.KeyEventData
import keyevent.VirtualKeyEvent

abstract class KeyEventSourceBase {
    /**
     * Table that mapKey reads. Each concrete source builds it from mapBase or mapRemote plus its
     * own entries.
     */
    protected abstract val mapKeys: Map<Int, KeyCodeConfig>

    protected val mapBase: Map<Int, KeyCodeConfig> = mapOf(
        KeyEvent.KEYCODE_DPAD_CENTER to KeyCodeConfig.OK_KEY,
        KeyEvent.KEYCODE_DPAD_LEFT to KeyCodeConfig.LEFT_KEY,
        KeyEvent.KEYCODE_DPAD_RIGHT to KeyCodeConfig.RIGHT_KEY,
        KeyEvent.KEYCODE_DPAD_DOWN to KeyCodeConfig.DOWN_KEY,
        KeyEvent.KEYCODE_DPAD_UP to KeyCodeConfig.UP_KEY,
        KeyEvent.KEYCODE_HOME to KeyCodeConfig.EXIT_KEY,
        KeyEvent.KEYCODE_BACK to KeyCodeConfig.BACK_KEY,

        KeyEvent.KEYCODE_INFO to KeyCodeConfig.INFO_KEY,
        KeyEvent.KEYCODE_GUIDE to KeyCodeConfig.GUIDE_KEY,
        KeyEvent.KEYCODE_CHANNEL_UP to KeyCodeConfig.CHANNEL_UP_KEY,
        KeyEvent.KEYCODE_CHANNEL_DOWN to KeyCodeConfig.CHANNEL_DOWN_KEY,
        KeyEvent.KEYCODE_LAST_CHANNEL to KeyCodeConfig.LAST_CHANNEL_KEY,

        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE to KeyCodeConfig.PAUSEPLAY_KEY,
        KeyEvent.KEYCODE_MEDIA_RECORD to KeyCodeConfig.RECORD_KEY,
        KeyEvent.KEYCODE_MEDIA_PLAY to KeyCodeConfig.PLAY_KEY,
        KeyEvent.KEYCODE_MEDIA_PAUSE to KeyCodeConfig.PAUSE_KEY,
        KeyEvent.KEYCODE_MEDIA_REWIND to KeyCodeConfig.FBWD_KEY,
        KeyEvent.KEYCODE_MEDIA_FAST_FORWARD to KeyCodeConfig.FFWD_KEY,
        KeyEvent.KEYCODE_MEDIA_STOP to KeyCodeConfig.STOP_KEY,

        KeyEvent.KEYCODE_ALL_APPS to KeyCodeConfig.ALL_APPS_KEY,
        KeyEvent.KEYCODE_SEARCH to KeyCodeConfig.SEARCH_KEY,
        KeyEvent.KEYCODE_TV to KeyCodeConfig.LIVE_KEY,
        KeyEvent.KEYCODE_TV_TELETEXT to KeyCodeConfig.TELETEXT_KEY,
        KeyEvent.KEYCODE_TV_AUDIO_DESCRIPTION to KeyCodeConfig.AUDIODESCRIPTION_KEY,
        KeyEvent.KEYCODE_PROG_RED to KeyCodeConfig.RED_KEY,
        KeyEvent.KEYCODE_PROG_GREEN to KeyCodeConfig.GREEN_KEY,
        KeyEvent.KEYCODE_PROG_YELLOW to KeyCodeConfig.YELLOW_KEY,
        KeyEvent.KEYCODE_PROG_BLUE to KeyCodeConfig.BLUE_KEY,
        KeyEvent.KEYCODE_SHIFT_LEFT to KeyCodeConfig.SHIFTLEFT_KEY,
        KeyEvent.KEYCODE_ALT_LEFT to KeyCodeConfig.ALTLEFT_KEY,
    )

    /**
     * This empty companion exists so that the TAG extension property can be declared on it and
     * used below.
     */
    companion object {}

    private fun mapKey(data: KeyEventData): VirtualKeyEvent {
        val config: KeyCodeConfig

        // The map lookup returns null for an unmapped code, and each branch assigns config exactly
        // once.
        mapKeys[data.event.keyCode].apply {
            if (this != null) {
                config = this
                data.handled = true
            } else {
                config = KeyCodeConfig.NULL_KEY
            }
        }
        // Any action other than ACTION_DOWN becomes KeyEventAction.Up, so key-up events also come
        // through with their mapped config.
        val ev = VirtualKeyEvent(
            data.event.unicodeChar.toChar(),
            config,
            if (data.event.action == KeyEvent.ACTION_DOWN) KeyEventAction.Down else KeyEventAction.Up
        )
        // Only key-down events are logged, and only when a writer is set and the level is VERBOSE
        // or lower.
        if (ev.isDown) {
            val writer = Logger.writer
            if (writer != null && Logger.level <= Logger.Level.VERBOSE) {
                writer(TAG, "map key '$data' to '$ev'", null, null, null)
            }
        }
        return ev
    }

    internal fun mapSource(source: Observable<KeyEventData>): Observable<VirtualKeyEvent> {
        return source.map {
            mapKey(it)
        }
    }
}
