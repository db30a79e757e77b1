package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.ErrorId
import app.codeid.TypedCodeID
import de.meldalio.errorhandling.BaseError
import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * SystemMonitoring provides an interface for monitoring system-related events.
 */
interface SystemMonitoring {

    interface MonitoringEvent {

        val timeStamp: Instant
        val type: SystemMonitoringEventType

        val deviceSessionId: String

        val eventId: Long

        var subscriberId: String?

        var deviceState: String?

        var networkConnection: String?

        fun updateSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }

        fun updateDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun updateNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        val correlationId: String?

        var appDisplay: String?

        val forwardToUI: Boolean
        val forwardToYoubora: Boolean
        val forwardToTealium: Boolean
        val forwardToInstrumentation: Boolean

        fun updateAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }
    }

// -------------------------------------------------------------
// Monitoring Event Types
// -------------------------------------------------------------
    @Serializable
    enum class DisplayType(val type: String) {
        TypeUnknown("unknown"),
        Notification("toast");
    }

    data class ErrorEvent(
        val error: Throwable,
        val classID: TypedCodeID,
        val errorID: ErrorId,
        val codeID: CodeIDBase,
        val eventType: String? = null,
        val errCode: String? = null,
        val errMessage: String? = null,
        val displayText: String? = null,
        val displayType: DisplayType? = DisplayType.Notification,
        val showQrCode: Boolean? = false,
        val wifiChannelNumber: Int? = null,
        val wiFiConnection: Boolean = false,
        val wifiStandard: String? = null,
        val wifiSignalStrength: Int? = null,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.currentTimeStamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        override val type: SystemMonitoringEventType = SystemMonitoringEventType.ErrorEvent

        /**
         * Properties declared in the body are left out of equals, hashCode and toString. Each
         * copy() runs them again, so the copy takes a new eventId from the counter.
         */
        val httpStatusCode: Int? = (error as? BaseError)?.httpStatusCode?.code

        /**
         * Taken from the error if it is a [BaseError]. Otherwise, it is null.
         */
        val errorDescription: String? = (error as? BaseError)?.endPoint

        /**
         * Sequential id taken from the shared event counter.
         */
        override val eventId: Long = SystemMonitoring.eventCounter.andIncrement

        val formattedErrorCode: String
            get() {
                // Packs the three ids into one number: code id in the low 8 bits, class id from
                // bit 8, error id from bit 20. For example, error 1, class 2, code 3 gives
                // 0x100000 + 0x200 + 3 = 0x00100203. A code id of 0x100 or more, or a class id of
                // 0x1000 or more, spills into the next field.
                val errorPart = errorID.id * 0x100000
                val classPart = classID.id * 0x100
                val codePart = codeID.id
                val sum = errorPart + classPart + codePart

                // Pads to at least eight uppercase hex digits after "0x".
                val baseErrorCode = String.format("0x%08X", sum)
                // Adds ".text" only when the error is a BaseError with a non-null
                // responseCodeText. Otherwise nothing is appended.
                val suffix = (error as? BaseError)?.responseCodeText?.let { ".$it" } ?: ""

                return "$baseErrorCode$suffix"
            }
    }
}
