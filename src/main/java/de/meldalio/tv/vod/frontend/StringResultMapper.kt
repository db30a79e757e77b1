/*
 * Unpacks a single-element tuple and returns its only String value.
 */
package de.meldalio.tv.vod.frontend

import app.tuple.Tuple1
import io.reactivex.rxjava3.functions.Function

internal object StringResultMapper : Function<Tuple1<String>, String> {
    override fun apply(t: Tuple1<String>): String {
        return t.value1
    }
}
