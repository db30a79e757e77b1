/*
 * Singleton function mapping a playback event to its subtype's title.
 */
package playback.state

internal object TrackTitleSelectorThird : (PlaybackEvent) -> CharSequence {

    override fun invoke(it : PlaybackEvent) = it.subType.title

}
