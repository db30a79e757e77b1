package de.meldalio.systemmonitoring

import java.time.Instant

interface SystemMonitoring {

    interface MonitoringEvent {
        val eventId: Long
        val timeStamp: Instant
        val correlationId: String?

        val type: SystemMonitoringEventType

        val deviceSessionId: String
        var subscriberId: String?
        var deviceState: String?
        var networkConnection: String?
        var appDisplay: String?

        val forwardToYoubora: Boolean
        val forwardToTealium: Boolean
        val forwardToUI: Boolean
        val forwardToInstrumentation: Boolean

        /**
         * These setters change constructor vars, so on the data-class events they alter equals and
         * hashCode; an event held in a hash-based collection can no longer be found after an
         * update.
         */
        fun updateDeviceState(newDeviceState: String?) { deviceState = newDeviceState }
        fun updateAppDisplay(newAppDisplay: String?) { appDisplay = newAppDisplay }
        fun updateNetworkConnection(newNetworkConnection: String?) { networkConnection = newNetworkConnection }
        fun updateSubscriberId(newSubscriberId: String?) { subscriberId = newSubscriberId }
    }

    /**
     * eventId and type sit in the class body, so equals, hashCode and toString ignore them, and
     * copy() runs the initializer again and takes a new id while keeping timeStamp.
     */
    data class LoginEvent(
        val loginMethod: LoginEventMethods,
        val errorAdditionalInfo: String? = null,
        val errorClass: String? = null,
        val errorDetail: String? = null,
        val errorSQM: String? = null,
        val errorTechnicalContext: String? = null,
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
    ) : MonitoringEvent {
        // sequential id taken from the counter shared by all events
        override val eventId: Long = eventCounter.getAndIncrement()
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.LoginEvent
    }

    /**
     * The type string is not always the constant name: AmazonToken carries "Amazon" and
     * UsernamePassword carries "UserNamePassword". Read type, not name, for the string value.
     */
    enum class LoginEventMethods(val type: String) {
        AccessToken("AccessToken"),
        AmazonToken("Amazon"),
        Comfort("Comfort"),
        LineAuthentication("LineAuthentication"),
        MigrationToken("MigrationToken"),
        RefreshToken("RefreshToken"),
        UsernamePassword("UserNamePassword")
    }

    /**
     * Same layout as LoginEvent: eventId and type are left out of equals and hashCode, and copy()
     * draws a fresh id.
     */
    data class LogoutEvent(
        val logoutMethod: LogoutEventMethods,
        val errorAdditionalInfo: String? = null,
        val errorClass: String? = null,
        val errorDetail: String? = null,
        val errorSQM: String? = null,
        val errorTechnicalContext: String? = null,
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
    ) : MonitoringEvent {
        // sequential id taken from the counter shared by all events
        override val eventId: Long = eventCounter.getAndIncrement()
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.LogoutEvent
    }

    enum class LogoutEventMethods(val type: String) {
        InitiatedByUser("InitiatedByUser")
    }

}
