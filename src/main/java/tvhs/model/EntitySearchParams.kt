/*
 * Turns the stored query and the extras text into an EntitySearchRequest by parsing the extras
 * into a JSON object and wrapping both in an EntitySearchPayload; url is not part of that request.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.jsonObject

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.EntitySearchParams")
data class EntitySearchParams(
    val url: String,
    val query: String,
    val extras: String
) {
    companion object {
        /**
         * Built once and shared by every toRequest call, so the parsing options are set in one
         * place.
         */
        private val jsonFormat = Json(builderAction = JsonConfig)
    }

    private object JsonConfig : (JsonBuilder) -> Unit {
        override fun invoke(json: JsonBuilder): Unit = configure(json)

        // switches on two boolean options of the Json builder
        private fun configure(json: JsonBuilder) {
            json.run {
                ignoreUnknownKeys = true
                isLenient = true
            }
        }
    }

    /**
     * Fails with an exception if extras is not valid JSON or is valid JSON but not an object, such
     * as an array.
     */
    fun toRequest(): EntitySearchRequest {
        return EntitySearchRequest(
            EntitySearchPayload(query, jsonFormat.parseToJsonElement(extras).jsonObject)
        )
    }
}
