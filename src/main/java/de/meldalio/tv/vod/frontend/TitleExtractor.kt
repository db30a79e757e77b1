/*
 * Returns the text of the response's availableTiles element, or an empty string when either of
 * them is null.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import tvhs.model.FenveLorResponse

internal object TitleExtractor : Function<FenveLorResponse, String> {
    override fun apply(t: FenveLorResponse): String {
        return t.availableTiles?.text ?: ""
    }
}
