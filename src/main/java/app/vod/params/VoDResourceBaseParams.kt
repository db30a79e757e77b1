package app.vod.params

import cache.BaseParams
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Класс базовых параметров для запросов контента.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.VoDResourceBaseParams")
data class VoDResourceBaseParams(
    val deviceModel: String = "",
    val subscriberType: String = "",
    val redirect: Boolean = false,
    val theme: String? = null,
    val laneProfile: String? = null
): BaseParams() {

    companion object {
        private var defaultInstance: VoDResourceBaseParams = VoDResourceBaseParams()

        fun buildQueryParams(
            redirect: Boolean = false,
            callId: String,
            episodeId: String? = null
        ) = buildList<Pair<String, String>> {
            add("\$deviceModel" to defaultInstance.deviceModel)
            add("" to "${SystemMonitoringEvents.sessionId}::$callId")
            add("\$redirect" to (defaultInstance.redirect || redirect).toString())

            // Пустой или состоящий из пробелов тип абонента не передаётся
            defaultInstance.subscriberType
                .takeIf { it.isNotBlank() }
                ?.let { add("\$subscriberType" to it) }
            defaultInstance.theme?.let { add("\$theme" to it) }
            defaultInstance.laneProfile?.let { add("\$profile" to it) }

            episodeId?.let { add("\$episodeId" to it) }
        }

        fun updateDefaults(
            deviceModel: String = defaultInstance.deviceModel,
            subscriberType: String = defaultInstance.subscriberType,
            theme: String? = defaultInstance.theme,
            laneProfile: String? = defaultInstance.laneProfile
        ) {
            defaultInstance = defaultInstance.copy(
                deviceModel = deviceModel,
                subscriberType = subscriberType,
                theme = theme,
                laneProfile = laneProfile
            )
        }
    }
}
