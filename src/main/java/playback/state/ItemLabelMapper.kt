/*
 * Maps a playback event to the label of its sub type.
 */
package playback.state

internal object ItemLabelMapper : Function1<PlaybackEvent, CharSequence> {
    override fun invoke(it: PlaybackEvent): CharSequence = it.subType.label

}
