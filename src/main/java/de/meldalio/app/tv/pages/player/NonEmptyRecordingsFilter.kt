/*
 * Passes or blocks every emitted value by whether the event list given at construction is
 * non-empty; the value itself is ignored.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import app.eit.EitEventMessage

class NonEmptyRecordingsFilter(private val events: List<EitEventMessage>) : Predicate<Long> {

    override fun test(t: Long): Boolean {
        return events.isNotEmpty()
    }
}
