/*
 * Holds one trick-play request: an active flag, a handle mode and an auto stop flag. isActive and
 * getMode return the same fields as isTrickPlayActive and getTrickPlayMode.
 */
package app.playback.state

import de.meldalio.android.compose.ui.molecules.PlayerHandleState

data class TrickPlayData(
    private val trickPlayActive: Boolean = false,
    private val trickPlayMode: PlayerHandleState = PlayerHandleState.DEFAULT,
    private val autoStop: Boolean = true
) {
    fun isTrickPlayActive(): Boolean = trickPlayActive

    fun getTrickPlayMode(): PlayerHandleState = trickPlayMode

    fun isAutoStop(): Boolean = autoStop

    fun isActive(): Boolean = trickPlayActive

    fun getMode(): PlayerHandleState = trickPlayMode
}
