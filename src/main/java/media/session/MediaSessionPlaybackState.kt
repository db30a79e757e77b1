/*
 * Carries a playback state, along with a snapshot tuple that is computed once when the object is
 * built.
 */
package media.session

import app.tuple.Tuple3

data class MediaSessionPlaybackState(
    val state: Int,
    val position: Long,
    val playbackSpeed: Float
)
{
    /**
     * The third element is (now minus position) shifted right by 10, which is integer division by
     * 1024.
     */
    val snapshot: Tuple3<Int, Float, Long> =
        Tuple3(state,playbackSpeed,(System.currentTimeMillis() - position).shr(10))
}
