/*
 * Turns three optional single-value wrappers into a map of three keys. A missing wrapper and a
 * wrapper holding null both give a null value.
 */
package app.analytics

import app.tuple.Tuple1
import java.util.LinkedHashMap

data class ProgramInformationEvent(
    private val contentLanguage: Tuple1<String>? = null,
    private val contentSubtitles: Tuple1<String>? = null,
    private val contentTvShow: Tuple1<String>? = null
) : YouboraEvent {

    override fun toMap(): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            // Unwraps value1 here. toString instead prints the wrapper objects themselves.
            put("contentLanguage", contentLanguage?.value1)
            put("contentSubtitles", contentSubtitles?.value1)
            put("contentTvShow", contentTvShow?.value1)
        }
    }

    override fun toString(): String =
        "YouboraProgramInformationEvent(contentLanguage=$contentLanguage, contentSubtitles=$contentSubtitles, " +
            "contentTvShow=$contentTvShow)"

}
