/*
 * Enumerates player handle states. The companion groups the four trickplay states into skip and
 * fast-play subsets, so DEFAULT, PLAY and PAUSE belong to no group.
 */
package de.meldalio.android.compose.ui.molecules

enum class PlayerHandleState {
  DEFAULT,
  PLAY,
  PAUSE,
  SKIP_FORWARD,
  SKIP_BACK,
  FAST_FORWARD,
  FAST_BACKWARD;
  companion object {
    val trickplayStates: List<PlayerHandleState> = listOf(SKIP_FORWARD, SKIP_BACK, FAST_FORWARD, FAST_BACKWARD)
    val skipStates: List<PlayerHandleState> = listOf(SKIP_FORWARD, SKIP_BACK)
    val fastPlayStates: List<PlayerHandleState> = listOf(FAST_FORWARD, FAST_BACKWARD)
  }
}
