/*
 * RxJava predicate that passes a value only while the current player content has at least one
 * chapter mark.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import app.playback.state.PlayVodData

internal class HasStreamsFilter(private val playVodData: PlayVodData) : Predicate<Number> {
    /**
     * The position is not used, and the answer depends only on playVodData.
     */
    fun hasStreams(position: Long): Boolean {
        val chapterMarks = playVodData.player?.content?.metadata?.chapterMarks
        return !chapterMarks.isNullOrEmpty()
    }

    override fun test(number: Number) = hasStreams(number.toLong())
}
