package playback

/**
 * The playback helpers' shared state, which a player page resets before it starts a playback. No helper in this tree
 * keeps state between playbacks (the tracker and the services keep their own), so [reset] has nothing to clear.
 */
object PlaybackUtils {
    fun reset() = Unit
}
