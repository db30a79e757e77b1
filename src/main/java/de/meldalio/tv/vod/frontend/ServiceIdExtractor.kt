/*
 * Reads the href of the setAutoMode link from the response, giving an empty string when the link
 * or its href is null.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import tvhs.model.FenveLorResponse

internal object ServiceIdExtractor : Function<FenveLorResponse, String> {
    override fun apply(t: FenveLorResponse): String {
        return t.setAutoMode?.href ?: ""
    }
}
