package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import de.meldalio.net.http.HttpStatusCodes
import java.time.Instant

interface SystemMonitoring {
    /**
     * Context fields are vars so they can be filled after the event is created.
     */
    interface MonitoringEvent {
        val type: SystemMonitoringEventType

        val eventId: Long

        val timeStamp: Instant?

        val deviceSessionId: String?

        val correlationId: String?

        val forwardToYoubora: Boolean

        val forwardToInstrumentation: Boolean

        val forwardToTealium: Boolean

        val forwardToUI: Boolean

        var subscriberId: String?

        var networkConnection: String?

        var deviceState: String?

        var appDisplay: String?

        fun storeSubscriberId(newSubscriberId: String?): Unit {
            subscriberId = newSubscriberId
        }

        fun storeNetworkConnection(newNetworkConnection: String?): Unit {
            networkConnection = newNetworkConnection
        }

        fun storeDeviceState(newDeviceState: String?): Unit {
            deviceState = newDeviceState
        }

        fun storeAppDisplay(newAppDisplay: String?): Unit {
            appDisplay = newAppDisplay
        }
    }

    data class PerformanceEvent(
        val classID: TypedCodeID,
        val codeID: CodeIDBase,
        val eventType: String? = null,
        val itemType: String? = null,
        val subItemCount: Long? = null,
        val description: String? = null,
        val requestHttpStatusCodes: HttpStatusCodes? = null,
        val requestQuery: String? = null,
        val requestUri: String? = null,
        val responseHeader: Map<String, List<String>>? = null,
        val performanceCode: String? = null,
        val performanceValue: Long,
        val result: PerformanceEventResultType,
        val additionalData: Any? = null,
        val context: String? = null,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.defaultTimeStamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ): MonitoringEvent {
        /**
         * Fixed per class and, like eventId, left out of data-class equality.
         */
        override val type = SystemMonitoringEventType.PerformanceEvent
        /**
         * Declared in the class body, so it stays out of equals, hashCode, toString and copy;
         * every construction, copy() included, takes the next sequence value.
         */
        override val eventId: Long = SystemMonitoring.sequence().getAndIncrement()

        // Hex code built from class and code id, followed by the performance code if present
        val code: String
            get() = "${String.format("0x%05X", classID.id * 256 + codeID.id)}${if (performanceCode == null) "" else "-$performanceCode"}"

        // Response headers flattened to key=value pairs joined with '&'
        private val queryString: String? =
            responseHeader?.let { responseHeader ->
                responseHeader.flatMap {
                    // Each header value becomes its own pair, e.g. {"Accept": ["a", "b"]} gives
                    // "Accept=a&Accept=b"; an empty map gives "", a null map gives null.
                    it.value.map { value ->
                        "${it.key}=$value"
                    }
                }.joinToString("&") { it }
            }

        /**
         * Order is status code, URI, query, flattened headers; null entries stay in place so
         * positions never shift. Built once at construction.
         */
        var fields : Array<Any?> =
            arrayOf(
                requestHttpStatusCodes?.code,
                requestUri,
                requestQuery,
                queryString,
            )
    }

    enum class PerformanceEventResultType(val type: String) { Canceled("canceled"),
        Failed("failed"),
        Offline("Offline Screen appeared"),
        Success("success") }
}
