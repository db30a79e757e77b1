/*
 * Two play requests count as equal when content id, feature type and desired video quality all
 * match. A missing player, content or metadata gives null on both sides and so compares equal.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiPredicate
import app.playback.state.PlayVodData

object PlayDataEquality : BiPredicate<PlayVodData, PlayVodData> {
    override fun test(t1: PlayVodData, t2: PlayVodData): Boolean = t1.player?.content?.metadata?.id == t2.player?.content?.metadata?.id &&
            t1.player?.content?.metadata?.featureType == t2.player?.content?.metadata?.featureType &&
            t1.desiredVideoQuality == t2.desiredVideoQuality
}
