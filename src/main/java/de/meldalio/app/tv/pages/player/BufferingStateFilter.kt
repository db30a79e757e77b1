package de.meldalio.app.tv.pages.player

import Jc.m_2
import de.meldalio.android.compose.player.PlayerState

/**
 * Accepts only BUFFERING; every other player state returns false.
 */
object BufferingStateFilter : m_2<PlayerState> {
    override fun test(it: PlayerState): Boolean = it == PlayerState.BUFFERING
}
