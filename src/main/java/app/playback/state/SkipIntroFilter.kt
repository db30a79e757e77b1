/*
 * Key filter for the skip-intro layer that accepts every key event.
 */
package app.playback.state

import keyevent.VirtualKeyEvent

internal val SkipIntroFilter: (VirtualKeyEvent) -> Boolean = {
    true
}
