/*
 * Holds five boolean playback toggles as Compose state, each seeded from its constructor argument,
 * so composables that read one recompose when it is set.
 */
package app.playerdemo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

private class PlaybackFlags(
    cb1: Boolean = false,
    cb2: Boolean = false,
    cb3: Boolean = false,
    cb5: Boolean = false,
    cb6: Boolean = false)
{
    var showTitle by mutableStateOf(cb1)
    var showProgress by mutableStateOf(cb2)
    var autoPlay by mutableStateOf(cb3)
    var showSubtitles by mutableStateOf(cb5)
    var muted by mutableStateOf(cb6)
}
