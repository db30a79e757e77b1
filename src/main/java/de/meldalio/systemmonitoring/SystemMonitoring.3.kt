package de.meldalio.systemmonitoring

import de.meldalio.rxjava.ObservableConnectionManager
import java.time.Instant

interface SystemMonitoring {

    interface MonitoringEvent {
        /**
         * appDisplay, deviceState, networkConnection and subscriberId are the only properties that
         * can change after construction. Every other property is fixed when the event is built.
         */
        var appDisplay: String?
        val correlationId: String?
        val deviceSessionId: String
        /**
         * Like the other var properties, this is written through its apply method by default. An
         * implementation may override the method to change how the value is set.
         */
        var deviceState: String?
        val eventId: Long
        val forwardToInstrumentation: Boolean
        val forwardToTealium: Boolean
        val forwardToUI: Boolean
        val forwardToYoubora: Boolean
        var networkConnection: String?
        var subscriberId: String?
        val timeStamp: Instant
        val type: SystemMonitoringEventType

        /**
         * Default setters assign the value as given, null included. Passing null clears the field
         * rather than leaving it unchanged.
         */
        fun applyAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }
        fun applyDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }
        fun applyNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }
        fun applySubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }
    }

    /**
     * A plain class with hand-written equals, hashCode and toString. Only the constructor
     * properties are covered; the body properties eventId and type are left out. Unlike
     * ContentInformationEvent, it has no copy().
     */
    class ConnectionStateEvent constructor(
        val connectionState: ObservableConnectionManager.ConnectionState,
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

        // Taken from the counter shared by all events
        override val eventId: Long = SystemMonitoring.eventIdCounter().getAndIncrement()
        /**
         * Fixed per class and not part of equality, since an instance of this class always holds
         * this value.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.ConnectionStateEvent

        /**
         * Equality covers every constructor property, so two events built with the same values are
         * equal even though their eventId values differ. eventId and type are declared in the
         * class body and are never compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConnectionStateEvent) return false
            if (this.connectionState != other.connectionState) return false
            if (this.correlationId != other.correlationId) return false
            if (this.deviceSessionId != other.deviceSessionId) return false
            if (this.forwardToInstrumentation != other.forwardToInstrumentation) return false
            if (this.forwardToTealium != other.forwardToTealium) return false
            if (this.forwardToUI != other.forwardToUI) return false
            if (this.forwardToYoubora != other.forwardToYoubora) return false
            if (this.timeStamp != other.timeStamp) return false
            if (this.appDisplay != other.appDisplay) return false
            if (this.deviceState != other.deviceState) return false
            if (this.networkConnection != other.networkConnection) return false
            if (this.subscriberId != other.subscriberId) return false
            return true
        }

        /**
         * Folds the fields in the same order equals compares them, each step being 31 * previous +
         * field hash. A null field adds 0. On the JVM a Boolean adds 1231 for true and 1237 for
         * false. The four var fields take part, so an event must not be changed through
         * applyAppDisplay and the like while it is held in a hashed set or used as a map key.
         */
        override fun hashCode(): Int {
            var result = connectionState.hashCode()
            result = 31 * result + (correlationId?.hashCode() ?: 0)
            result = 31 * result + deviceSessionId.hashCode()
            result = 31 * result + forwardToInstrumentation.hashCode()
            result = 31 * result + forwardToTealium.hashCode()
            result = 31 * result + forwardToUI.hashCode()
            result = 31 * result + forwardToYoubora.hashCode()
            result = 31 * result + timeStamp.hashCode()
            result = 31 * result + (appDisplay?.hashCode() ?: 0)
            result = 31 * result + (deviceState?.hashCode() ?: 0)
            result = 31 * result + (networkConnection?.hashCode() ?: 0)
            result = 31 * result + (subscriberId?.hashCode() ?: 0)
            return result
        }

        /**
         * Lists every constructor property, including nullable ones shown as "null", but not
         * eventId or type.
         */
        override fun toString(): String {
            return "ConnectionStateEvent(connectionState=$connectionState, correlationId=$correlationId" +
                ", deviceSessionId=$deviceSessionId, forwardToInstrumentation=$forwardToInstrumentation" +
                ", forwardToTealium=$forwardToTealium, forwardToUI=$forwardToUI" +
                ", forwardToYoubora=$forwardToYoubora, timeStamp=$timeStamp, appDisplay=$appDisplay" +
                ", deviceState=$deviceState, networkConnection=$networkConnection, subscriberId=$subscriberId)"
        }
    }

    /**
     * Every content field is optional except contentIsLive, which defaults to false.
     * contentInstantRestartAllowed is a nullable Boolean, so null stays distinct from false in
     * equals and hashCode.
     */
    class ContentInformationEvent constructor(
        val contentDrm: String? = null,
        val contentDuration: Double? = null,
        val contentEpisodeTitle: String? = null,
        val contentId: String? = null,
        val contentIsLive: Boolean = false,
        private val contentLanguage: String? = null,
        val contentPackage: String? = null,
        val contentPlaybackType: String? = null,
        val contentSeason: String? = null,
        private val contentSubtitles: String? = null,
        val contentTitle: String? = null,
        val contentTransactionCode: String? = null,
        val contentTvShow: String? = null,
        val contentType: String? = null,
        val contentInstantRestartAllowed: Boolean? = null,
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

        // Taken from the counter shared by all events
        override val eventId: Long = SystemMonitoring.eventIdCounter().getAndIncrement()
        /**
         * Fixed per class and left out of equality; the is-check in equals already separates the
         * event kinds.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.ContentInformationEvent

        /**
         * Builds a new instance, so the copy draws a fresh eventId from the shared counter.
         * timeStamp is carried over from this event rather than re-read, unless a new one is
         * passed. This is the only way to change contentLanguage or contentSubtitles from outside,
         * since both are private.
         */
        fun copy(
            contentDrm: String? = this.contentDrm,
            contentDuration: Double? = this.contentDuration,
            contentEpisodeTitle: String? = this.contentEpisodeTitle,
            contentId: String? = this.contentId,
            contentIsLive: Boolean = this.contentIsLive,
            contentLanguage: String? = this.contentLanguage,
            contentPackage: String? = this.contentPackage,
            contentPlaybackType: String? = this.contentPlaybackType,
            contentSeason: String? = this.contentSeason,
            contentSubtitles: String? = this.contentSubtitles,
            contentTitle: String? = this.contentTitle,
            contentTransactionCode: String? = this.contentTransactionCode,
            contentTvShow: String? = this.contentTvShow,
            contentType: String? = this.contentType,
            contentInstantRestartAllowed: Boolean? = this.contentInstantRestartAllowed,
            correlationId: String? = this.correlationId,
            deviceSessionId: String = this.deviceSessionId,
            forwardToInstrumentation: Boolean = this.forwardToInstrumentation,
            forwardToTealium: Boolean = this.forwardToTealium,
            forwardToUI: Boolean = this.forwardToUI,
            forwardToYoubora: Boolean = this.forwardToYoubora,
            timeStamp: Instant = this.timeStamp,
            appDisplay: String? = this.appDisplay,
            deviceState: String? = this.deviceState,
            networkConnection: String? = this.networkConnection,
            subscriberId: String? = this.subscriberId
        ): ContentInformationEvent =
            ContentInformationEvent(contentDrm, contentDuration, contentEpisodeTitle, contentId, contentIsLive, contentLanguage, contentPackage, contentPlaybackType, contentSeason, contentSubtitles, contentTitle, contentTransactionCode, contentTvShow, contentType, contentInstantRestartAllowed, correlationId, deviceSessionId, forwardToInstrumentation, forwardToTealium, forwardToUI, forwardToYoubora, timeStamp, appDisplay, deviceState, networkConnection, subscriberId)

        /**
         * As with ConnectionStateEvent, eventId is not compared. A copy() with no arguments is
         * therefore equal to its source despite carrying a new id. The private contentLanguage and
         * contentSubtitles are compared too, which is allowed because other is the same class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContentInformationEvent) return false
            if (this.contentDrm != other.contentDrm) return false
            if (this.contentDuration != other.contentDuration) return false
            if (this.contentEpisodeTitle != other.contentEpisodeTitle) return false
            if (this.contentId != other.contentId) return false
            if (this.contentIsLive != other.contentIsLive) return false
            if (this.contentLanguage != other.contentLanguage) return false
            if (this.contentPackage != other.contentPackage) return false
            if (this.contentPlaybackType != other.contentPlaybackType) return false
            if (this.contentSeason != other.contentSeason) return false
            if (this.contentSubtitles != other.contentSubtitles) return false
            if (this.contentTitle != other.contentTitle) return false
            if (this.contentTransactionCode != other.contentTransactionCode) return false
            if (this.contentTvShow != other.contentTvShow) return false
            if (this.contentType != other.contentType) return false
            if (this.contentInstantRestartAllowed != other.contentInstantRestartAllowed) return false
            if (this.correlationId != other.correlationId) return false
            if (this.deviceSessionId != other.deviceSessionId) return false
            if (this.forwardToInstrumentation != other.forwardToInstrumentation) return false
            if (this.forwardToTealium != other.forwardToTealium) return false
            if (this.forwardToUI != other.forwardToUI) return false
            if (this.forwardToYoubora != other.forwardToYoubora) return false
            if (this.timeStamp != other.timeStamp) return false
            if (this.appDisplay != other.appDisplay) return false
            if (this.deviceState != other.deviceState) return false
            if (this.networkConnection != other.networkConnection) return false
            if (this.subscriberId != other.subscriberId) return false
            return true
        }

        /**
         * Same scheme and field order as equals. A null field adds 0, so an event whose nullable
         * content fields are all null hashes on its non-null fields alone.
         */
        override fun hashCode(): Int {
            var result = contentDrm?.hashCode() ?: 0
            result = 31 * result + (contentDuration?.hashCode() ?: 0)
            result = 31 * result + (contentEpisodeTitle?.hashCode() ?: 0)
            result = 31 * result + (contentId?.hashCode() ?: 0)
            result = 31 * result + contentIsLive.hashCode()
            result = 31 * result + (contentLanguage?.hashCode() ?: 0)
            result = 31 * result + (contentPackage?.hashCode() ?: 0)
            result = 31 * result + (contentPlaybackType?.hashCode() ?: 0)
            result = 31 * result + (contentSeason?.hashCode() ?: 0)
            result = 31 * result + (contentSubtitles?.hashCode() ?: 0)
            result = 31 * result + (contentTitle?.hashCode() ?: 0)
            result = 31 * result + (contentTransactionCode?.hashCode() ?: 0)
            result = 31 * result + (contentTvShow?.hashCode() ?: 0)
            result = 31 * result + (contentType?.hashCode() ?: 0)
            result = 31 * result + (contentInstantRestartAllowed?.hashCode() ?: 0)
            result = 31 * result + (correlationId?.hashCode() ?: 0)
            result = 31 * result + deviceSessionId.hashCode()
            result = 31 * result + forwardToInstrumentation.hashCode()
            result = 31 * result + forwardToTealium.hashCode()
            result = 31 * result + forwardToUI.hashCode()
            result = 31 * result + forwardToYoubora.hashCode()
            result = 31 * result + timeStamp.hashCode()
            result = 31 * result + (appDisplay?.hashCode() ?: 0)
            result = 31 * result + (deviceState?.hashCode() ?: 0)
            result = 31 * result + (networkConnection?.hashCode() ?: 0)
            result = 31 * result + (subscriberId?.hashCode() ?: 0)
            return result
        }

        /**
         * Includes the private contentLanguage and contentSubtitles, which appear nowhere else in
         * the public surface except through copy().
         */
        override fun toString(): String {
            return "ContentInformationEvent(contentDrm=$contentDrm, contentDuration=$contentDuration" +
                ", contentEpisodeTitle=$contentEpisodeTitle, contentId=$contentId, contentIsLive=$contentIsLive" +
                ", contentLanguage=$contentLanguage, contentPackage=$contentPackage" +
                ", contentPlaybackType=$contentPlaybackType, contentSeason=$contentSeason" +
                ", contentSubtitles=$contentSubtitles, contentTitle=$contentTitle" +
                ", contentTransactionCode=$contentTransactionCode, contentTvShow=$contentTvShow" +
                ", contentType=$contentType, contentInstantRestartAllowed=$contentInstantRestartAllowed" +
                ", correlationId=$correlationId, deviceSessionId=$deviceSessionId" +
                ", forwardToInstrumentation=$forwardToInstrumentation, forwardToTealium=$forwardToTealium" +
                ", forwardToUI=$forwardToUI, forwardToYoubora=$forwardToYoubora, timeStamp=$timeStamp" +
                ", appDisplay=$appDisplay, deviceState=$deviceState, networkConnection=$networkConnection" +
                ", subscriberId=$subscriberId)"
        }
    }
}
