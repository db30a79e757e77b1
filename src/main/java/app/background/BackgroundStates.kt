/*
 * Holds page and player backgrounds as observable Compose state, both starting Hidden.
 */
package app.background

import androidx.compose.runtime.mutableStateOf

internal class BackgroundStates {
    val pageState = mutableStateOf<BackgroundState>(BackgroundState.Hidden)

    val playerState = mutableStateOf<BackgroundState>(BackgroundState.Hidden)
}
