package de.meldalio.systemmonitoring

import app.monitoring.context.DecoderStatistics
import java.time.Instant

/**
 * Gives access to the client side monitoring events.
 */
interface SystemMonitoring {

    /**
     * A monitoring event with the context values shared by all event types.
     */
    interface MonitoringEvent {
        val timeStamp: Instant
        var appDisplay: String?
        var deviceState: String?
        var networkConnection: String?

        val deviceSessionId: String?

        val forwardToTealium: Boolean


        val correlationId: String?


        val forwardToYoubora: Boolean

        val forwardToInstrumentation: Boolean

        var subscriberId: String?

        val forwardToUI: Boolean

        val eventId: Long

        val type: SystemMonitoringEventType

        /**
         * These setters change the event in place. On a data class whose var properties sit in the
         * constructor, this also changes equals and hashCode, so avoid mutating events held in
         * hash-based collections.
         */
        fun setAppDisplay2(newAppDisplay: String?) {
            this.appDisplay = newAppDisplay
        }

        fun updateNetworkConnection(newNetworkConnection: String?) {
            this.networkConnection = newNetworkConnection
        }

        fun updateSubscriberId(newSubscriberId: String?) {
            this.subscriberId = newSubscriberId
        }

        fun setDeviceState2(newDeviceState: String?) {
            this.deviceState = newDeviceState
        }

    }


    /**
     * Only deviceSessionId has no default, and it narrows the nullable interface property to
     * non-null.
     */
    data class StreamingInformationEvent constructor(
        val eventSequence: Int? = null,
        val signalStrength: Int? = null,
        val roaming: Boolean? = null,
        val speed: Float? = null,
        val carrierName: String? = null,
        val networkType: String? = null,
        val deviceModel: String? = null,
        val osVersion: String? = null,
        val appDisplay2: String? = null,
        val networkConnection2: String? = null,
        val errorCode: Int? = null,
        val pendingSync: Boolean? = null,
        val retryCount: Int? = null,
        val uptimeMillis: Long? = null,
        val durationMillis: Long? = null,
        val charging: Boolean? = null,
        val cellId: String? = null,
        val mcc: Int? = null,
        val mnc: Int? = null,
        val lac: Int? = null,
        val signalLevel: Int? = null,
        val phoneNumber: String? = null,
        val simSerial: String? = null,
        val imsi: String? = null,
        val imei: String? = null,
        val accuracy: Float? = null,
        val timezone: String? = null,
        val locale: String? = null,
        val bytesReceived: Long? = null,
        val bytesSent: Long? = null,
        val latencyMillis: Long? = null,
        val statusCode: Int? = null,
        val latitude: Float? = null,
        val priority: Int? = null,
        val location: DecoderStatistics? = null,
        val cellLocation: DecoderStatistics? = null,
        val createdAt: Instant? = null,
        val updatedAt: Instant? = null,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.now(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null

    ) :
        MonitoringEvent {
        // Fixed per class rather than a constructor parameter, so it takes no part in the data
        // class's equals, hashCode or copy.
        override val type = SystemMonitoringEventType.StreamingInformation
        // The id comes from the enum ordinal, so every event of this class has the same id, and
        // reordering the enum entries changes it. If StreamingInformation were the third entry,
        // the id would be 2.
        override val eventId = type.ordinal.toLong()

    }


}
