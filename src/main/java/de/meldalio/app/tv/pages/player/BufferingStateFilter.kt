/*
 * Passes only BUFFERING player states, so a stream filtered with it emits when the player starts
 * buffering.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.android.compose.player.PlayerState

object BufferingStateFilter : Predicate<PlayerState> {
    override fun test(it: PlayerState): Boolean = it == PlayerState.BUFFERING
}
