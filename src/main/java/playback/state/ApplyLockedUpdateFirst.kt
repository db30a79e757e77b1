package playback.state

// Pin Locked
internal class ApplyLockedUpdateFirst constructor(private val locked : Locked) : (PlaybackStateData) -> PlaybackStateData {

    /**
     * wasLocked follows the latest lock event, so a later false clears an earlier true.
     */
    override fun invoke(it : PlaybackStateData) = it.copy(
        wasLocked = locked.isLocked
    )

}
