/*
 * Defines the monitoring events that the system passes around, plus the shared code that numbers
 * and timestamps them. Each event implements MonitoringEvent, which gives it a fixed type
 * constant, an id, a timestamp, a device session id, four routing flags and four mutable context
 * strings that can be filled in after construction. Most event classes draw eventId from the
 * single AtomicLong in the companion EventSupport while the instance is being built, so ids rise
 * across all event types in creation order; StreamingInformationEvent instead derives its id from
 * its timestamp. Default timestamps come from EventSupport helpers that share one last timestamp
 * under a lock and return either non-decreasing or strictly increasing instants;
 * UITaggingStartEvent is the exception and reads the clock directly. The enums supply the
 * subtypes, reasons and names the events carry, and a few events build display strings such as hex
 * error codes or a one-line stream timing description.
 */
package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.ErrorId
import app.codeid.TypedCodeID
import app.eit.EitEventMessage
import app.monitoring.context.BaseAttribute
import app.monitoring.context.DecoderStatistics
import app.packagestate.ScreenOnOffState
import app.tuple.Tuple1
import de.meldalio.errorhandling.BaseError
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.util.log.Logger
import java.time.Duration
import java.time.Instant
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import meta.info.cache.MetaInfoVersion

/** Defines system monitoring events. */
interface SystemMonitoring {

    /**
     * Defines the common properties of any system monitoring event.
     * Is used to keep track of the event.
     *
     * @property [type] The event type.
     * @property [eventId] Sequence number taken when the event is created.
     * @property [timeStamp] When the monitoring event was created in the system.
     * @property [deviceSessionId] Identifies the device session.
     * @property [subscriberId] optional param
     * @property [deviceState] optional param
     * @property [appDisplay] optional param
     * @property [networkConnection] optional param
     */
    interface MonitoringEvent {

        /** Common event type - used for all Monitoring events. */
        val type: SystemMonitoringEventType

        /** Common event id - used for all Monitoring events. */
        val eventId: Long

        /** Common timestamp - used for all Monitoring events. */
        val timeStamp: Instant

        /** Common correlation id - used for many Monitoring events. */
        val correlationId: String?

        /** Common deviceSessionId - used for all Monitoring events. */
        val deviceSessionId: String

        /** define Event should be forwarded to Instrumentation. */
        val forwardToInstrumentation: Boolean

        /** define Event should be forwarded to Tealium. */
        val forwardToTealium: Boolean

        /** define Event should be forwarded to UI. */
        val forwardToUI: Boolean

        /** define Event should be forwarded to Youbora. */
        val forwardToYoubora: Boolean

        /**
         * If set to true, sends the events to the internal instrumentation subscribers.
         */
        val isForwardToInstrumentation: Boolean get() = forwardToInstrumentation

        /**
         * If set to true, sends the events to the Tealium subscriber.
         */
        val isForwardToTealium: Boolean get() = forwardToTealium

        /**
         *  If set to true, sends the events to all the UI subscribers.
         */
        val isForwardToUI: Boolean get() = forwardToUI

        /**
         *  If set to true, sends the events to Youbora subscriber.
         */
        val isForwardToYoubora: Boolean get() = forwardToYoubora

        /**
         * These four context fields are var, so an event can be enriched after it is created,
         * either through the setter methods below or by direct assignment. In the data classes
         * they are constructor properties, so they take part in equals, hashCode, toString and
         * copy. Changing one after the event has been put into a hash-based collection changes its
         * hash code.
         */
        var appDisplay: String?
        var deviceState: String?
        var networkConnection: String?
        var subscriberId: String?

        /** Stores the subscriber id. */
        fun storeSubscriberId(newSubscriberId: String?) {
            // A plain assignment with no check: a null argument clears the stored id.
            // updateSubscriberId and applySubscriberId do exactly the same.
            subscriberId = newSubscriberId
        }

        /** Stores the network connection type. */
        fun storeNetworkConnection(newNetworkConnection: String?) {
            // Overwrites networkConnection as given, null included. updateNetworkConnection and
            // applyNetworkConnection have the same effect.
            networkConnection = newNetworkConnection
        }

        /**
         * Assigns deviceState directly. storeDeviceState, setDeviceState2, updateDeviceState and
         * applyDeviceState all perform this same single assignment, so callers may use any of
         * them. None of them validates, transforms or publishes the value.
         */
        fun storeDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        /**
         * Same plain assignment as setAppDisplay2, updateAppDisplay and applyAppDisplay; passing
         * null clears the display value.
         */
        fun storeAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

        /**
         * Has the same effect as storeDeviceState: it only overwrites the property and triggers
         * nothing else.
         */
        fun setDeviceState2(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        /**
         * Has the same effect as storeAppDisplay; the last call to any of the appDisplay setters
         * wins.
         */
        fun setAppDisplay2(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

        /**
         * Overwrites subscriberId exactly as storeSubscriberId does.
         */
        fun updateSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }

        /**
         * Another name for the same deviceState assignment; it keeps no earlier value.
         */
        fun updateDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        /**
         * Another name for the same networkConnection assignment.
         */
        fun updateNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        /**
         * Another name for the same appDisplay assignment.
         */
        fun updateAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

        /**
         * Same assignment as storeAppDisplay. In a data class, calling it changes the result of
         * equals and hashCode.
         */
        fun applyAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }
        /**
         * Same assignment as storeDeviceState.
         */
        fun applyDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }
        /**
         * Same assignment as storeNetworkConnection.
         */
        fun applyNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }
        /**
         * Same assignment as storeSubscriberId.
         */
        fun applySubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }
    }


    // region application lifecycle

    /** Application lifecycle monitoring event types. */
    enum class ApplicationLifecycleEventType(private val type: String) {
        /**
         * The lowercase string passed to each constant is private to the enum, so code outside it
         * can identify a constant only by its name.
         */
        Launch("launch"),
        Pause("pause"),
        Stop("stop"),
        Sleep("sleep"),
        WakeUp("wakeUp");
    }

    /**
     * Application lifecycle monitoring event but also for reporting monitoring errors.
     */
    data class ApplicationLifecycleEvent(
        val eventType: ApplicationLifecycleEventType,
        val errorAdditionalInfo: String? = null,
        val errorClass: String? = null,
        val errorDetail: String? = null,
        val errorSQM: String? = null,
        val errorTechnicalContext: String? = null,

        // attributes from interface MonitoringEvent
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.timeStampUnique(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        /**
         * type and eventId are declared in the class body, not the constructor. The generated
         * equals, hashCode and toString therefore ignore them, and copy() runs this initializer
         * again: the copy gets a new id but keeps the copied timeStamp. This event's default
         * timestamp comes from timeStampUnique, so each instance is at least one millisecond after
         * the previous stamp.
         */
        override val type = SystemMonitoringEventType.ApplicationLifecycleEvent
        /**
         * getAndIncrement returns the counter's current value and then advances it. The first
         * event created in the process gets Long.MIN_VALUE, the next gets Long.MIN_VALUE + 1, and
         * so on. The atomic call keeps ids distinct when events are built on several threads at
         * once.
         */
        override val eventId = sequence.getAndIncrement()
    }

    // endregion

    // region authenticate user

    /** Authenticate user monitoring event types. */
    enum class AuthenticateUserEventType(private val type: String) {
        /**
         * As in the other lifecycle enums, the strings are private and only the constant names are
         * visible outside.
         */
        Cancel("cancel"),
        Failed("failed"),
        Start("start"),
        Success("success");
    }

    /**
     * Authenticate user monitoring event.
     */
    data class AuthenticateUserEvent<T>(
        val eventType: AuthenticateUserEventType,
        val loginType: T? = null,
        val message: String? = null,

        // attributes from interface MonitoringEvent
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.timeStampUnique(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        /**
         * loginType is generic, so callers can attach their own login descriptor type. The
         * generated equals compares it with that type's own equals.
         */
        override val type = SystemMonitoringEventType.AuthenticateUserEvent
        /**
         * The id comes from the same shared sequence as every other event, so an authentication
         * event is ordered against events of all other types.
         */
        override val eventId = sequence.getAndIncrement()
    }

    // endregion



    @Serializable
    data class CompanionData(
        val PerformanceEvents: List<CompanionDataPerformanceEvent> = emptyList(),
        val CustomDimensions: Map<String, JsonElement> = emptyMap(),
        val CustomPlayMetric: Map<String, JsonElement> = emptyMap()
    )

    /**
     * Carries a raw json string alongside a CompanionData value. Both are stored exactly as
     * passed; nothing here derives one from the other. The default CompanionData holds only empty
     * collections, so an event built from json alone carries no parsed performance events or
     * dimensions unless the caller supplies them. The default timestamp comes from now(), which
     * delegates to timeStampUnique.
     */
    data class CompanionDataEvent(
        val json: String,
        val companionData: CompanionData = CompanionData(),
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
        override var subscriberId: String? = null,
    ) : MonitoringEvent {
        /**
         * The type is fixed for every instance and sits outside the constructor, so copy() cannot
         * change it.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.CompanionDataEvent

        // Taken from the counter shared by all monitoring events
        override val eventId: Long = SystemMonitoring.sequence().getAndIncrement()
    }

    /**
     * kotlinx serialization uses the property names as JSON keys: here dimensions and values, and
     * in CompanionData the capitalised PerformanceEvents, CustomDimensions and CustomPlayMetric.
     * The maps hold arbitrary JsonElement values under string keys.
     */
    @Serializable
    data class CompanionDataPerformanceEvent(
        val dimensions: Map<String, JsonElement>,
        val values: Map<String, JsonElement>
    )


    /**
     * A plain class rather than a data class. equals, hashCode and toString are written out below
     * over the same constructor properties a data class would use, and there is no copy(). The
     * default timestamp comes from currentTimeStamp, which never goes backwards but can repeat an
     * instant, unlike the unique timestamps most other events use.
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
         * The type string behind this constant is connectionEvent; the constant and the string are
         * separate values.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.ConnectionStateEvent

        /**
         * Compares every constructor property, including the mutable context fields, but not
         * eventId or type. Two events created separately with equal fields are therefore equal
         * even though their ids differ. When a property is added here, add it to hashCode as well
         * so the two stay consistent.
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
         * Folds the same properties as equals, in the same order, into result using the usual
         * multiplier of 31. Null properties contribute 0, so events that are equal always hash
         * alike.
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
         * Prints the constructor properties in declaration order; eventId and type are left out,
         * matching equals.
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
     * A hand-written class whose copy, equals, hashCode and toString reproduce data-class
     * behaviour over all 26 constructor properties. contentLanguage and contentSubtitles are
     * private and readable only inside the class, yet they are still compared, hashed, printed and
     * settable through copy. The default timestamp comes from currentTimeStamp.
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
         * Fixed type constant, read by the routing code through the MonitoringEvent interface.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.ContentInformationEvent

        /**
         * Each parameter defaults to this instance's value, so copy(contentTitle = x) changes only
         * the title. Calling the constructor runs the eventId initializer again, so a copy gets a
         * fresh id from the shared sequence but keeps the original timeStamp, which is passed
         * through explicitly. The arguments are positional and must stay in constructor order.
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
         * Checks all 26 constructor properties one by one and skips eventId and type, so a copy
         * with unchanged fields is equal to its source.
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
         * Starts from contentDrm and multiplies by 31 before adding each further property, in the
         * same order as equals. Null values add 0.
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
         * Includes the two private fields, so the language and subtitles show up in logs even
         * though they cannot be read from outside.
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

    // =====================================================================
    // Monitoring API
    // =====================================================================




    data class DETImpressionEvent(
        val deepLinks: List<String>,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = now(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
        ) : MonitoringEvent
    {
        // deepLinks is stored as the list passed in; the generated equals compares it element by
        // element.
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.DETImpressionEvent
        // EventSupport.counter() returns the same AtomicLong as sequence, so this id interleaves
        // with the ids of all other event types.
        override val eventId: Long = EventSupport.counter().getAndIncrement()
    }

    /**
     * Carries only the common fields. Its id comes from counter(), another name for the shared
     * sequence, and its default timestamp from now(), which gives a unique timestamp.
     */
    data class DeviceInfoEvent(
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = now(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.DeviceInfoEvent
        override val eventId: Long = counter().getAndIncrement()
    }

    /**
     * Holds both the session id it is reported under (deviceSessionId) and newDeviceSessionId,
     * plus the screen state at that moment. The class itself does not compare the two ids or
     * update anything.
     */
    data class DeviceSessionIdChangedEvent(
        val newDeviceSessionId: String,
        val isScreenOn: Boolean,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = now(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null
    ) : MonitoringEvent {
        /**
         * Fixed type constant, outside the constructor.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.DeviceSessionIdChangedEvent
        /**
         * The id is drawn once when the event is created; copy() draws another.
         */
        override val eventId: Long = counter().getAndIncrement()
    }


// -------------------------------------------------------------
// Monitoring Event Types
// -------------------------------------------------------------
    @Serializable
    enum class DisplayType(val type: String) {
        TypeUnknown("unknown"),
        Notification("toast");
    }

    /**
     * An error report built around a Throwable and three code ids. displayType defaults to
     * Notification and showQrCode to false. The Wi-Fi fields describe the connection at the time
     * of the error. The default timestamp is currentTimeStamp: non-decreasing but not necessarily
     * unique.
     */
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

        /**
         * Fixed type constant; like eventId below, it is not part of equals or copy.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.ErrorEvent

        /**
         * Only a BaseError can supply an HTTP status. Any other Throwable, or a BaseError without
         * a status, leaves this null. The value is read once at construction, so later changes to
         * the error are not reflected.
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

        /**
         * Computed on every read. errorID is packed into the hex digits from 0x100000 upward,
         * classID from 0x100, and codeID into the lowest two hex digits. The sum is printed as 0x
         * followed by at least eight upper-case hex digits. Example: errorID 2, classID 3 and
         * codeID 4 give 0x200000 + 0x300 + 4, printed as 0x00200304. A BaseError with
         * response-code text X turns it into 0x00200304.X.
         */
        val formattedErrorCode: String
            get() {
                // The three parts stay in separate hex digits only while codeID.id is below 0x100
                // and classID.id below 0x1000; larger values carry into the neighbouring part.
                val errorPart = errorID.id() * 0x100000
                val classPart = classID.id * 0x100
                val codePart = codeID.id
                val sum = errorPart + classPart + codePart

                // %08X pads with leading zeros to eight upper-case hex digits.
                val baseErrorCode = String.format("0x%08X", sum)
                // The suffix is a dot plus the response-code text, and only for a BaseError that
                // returns non-null text. In every other case nothing is appended.
                val suffix = (error as? BaseError)?.getResponseCodeText()?.let { ".$it" } ?: ""

                return "$baseErrorCode$suffix"
            }
    }


    /**
     * FTUCancelEvent, FTUFinishEvent and FTUStartEvent carry only the common fields and differ
     * only in their type constant. All three default to currentTimeStamp and take their ids from
     * eventCounter, the shared sequence.
     */
    data class FTUCancelEvent(
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = currentTimeStamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null
    ): MonitoringEvent {
        // Sequential id taken from the shared event counter
        override val eventId: Long = eventCounter.getAndIncrement()
        /**
         * The type constant is the only thing that tells this event apart from the other two FTU
         * events.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.FTUCancelEvent
    }

    /**
     * Same shape as FTUCancelEvent, with a different type.
     */
    data class FTUFinishEvent(
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = currentTimeStamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null
    ): MonitoringEvent {
        // Sequential id taken from the shared event counter
        override val eventId: Long = eventCounter.getAndIncrement()
        /**
         * Fixed type constant for the finish event.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.FTUFinishEvent
    }

    /**
     * Same shape as FTUCancelEvent, with a different type.
     */
    data class FTUStartEvent(
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = currentTimeStamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null
    ): MonitoringEvent {
        // Sequential id taken from the shared event counter
        override val eventId: Long = eventCounter.getAndIncrement()
        /**
         * Fixed type constant for the start event.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.FTUStartEvent
    }
    /**
     * uiAttributes defaults to an empty list and is compared element by element in equals. Its
     * items are generic BaseAttribute values of any type argument.
     */
    data class ItemFocusEvent(
        val uiAttributes: List<BaseAttribute<*>> = emptyList(),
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
        /**
         * The type is inferred from the constant and cannot be changed through copy.
         */
        override val type = SystemMonitoringEventType.ItemFocusEvent

        // Sequential number taken from the counter shared by all events
        override val eventId = eventCounter.getAndIncrement()
    }

    /**
     * version is private, but as a data-class constructor property it still takes part in equals,
     * hashCode, toString and copy.
     */
    data class GuestModeEvent(
        private val version: MetaInfoVersion,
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
        /**
         * Fixed type constant for guest mode.
         */
        override val type = SystemMonitoringEventType.GuestModeEvent

        // Sequential number taken from the counter shared by all events
        override val eventId = eventCounter.getAndIncrement()
    }



    /**
     * loginMethod is required. The five error* strings default to null, so a successful login can
     * leave them out. The default timestamp comes from now(), which makes it unique.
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
        /**
         * Fixed type constant for login.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.LoginEvent
    }

    /**
     * type is public. For UsernamePassword it reads UserNamePassword and for AmazonToken it reads
     * Amazon, so code that needs the reported string must use type rather than name.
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
     * Mirrors LoginEvent field for field, with a logout method in place of the login method.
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
        /**
         * Fixed type constant for logout.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.LogoutEvent
    }

    /**
     * Only one logout method is defined, so every LogoutEvent reports InitiatedByUser.
     */
    enum class LogoutEventMethods(val type: String) {
        InitiatedByUser("InitiatedByUser")
    }




    /**
     * screenName is required and voiceIntentPayloadType is optional. The timestamp defaults to
     * now(), which gives a unique timestamp.
     */
    data class NavigationEvent(

        /** Navigation Event specific payload. */
        val screenName: String,
        val voiceIntentPayloadType: IntentPayloadType? = null,

        /** Common Event fields required by API. */
        override val correlationId: String? = null,
        override val deviceSessionId: String,

        /** Common Event field for routing Event to Instrumenation. */
        override val forwardToInstrumentation: Boolean = false,

        override val forwardToTealium: Boolean = false,

        /** Common Event field for routing Event to UI. */
        override val forwardToUI: Boolean = false,

        /** Common Event field for routing Event to Youbora. */
        override val forwardToYoubora: Boolean = false,

        /** Common Event field for inserting TimeStamp into event. */
        override val timeStamp: Instant = now(),

        /** Common Event field for storing APP Display */
        override var appDisplay: String? = null,

        /** Common Event field for storing Current device State */
        override var deviceState: String? = null,

        /** Common Event field for storing Network connection type info */
        override var networkConnection: String? = null,

        /** Common Event field for storing subscriber id. */
        override var subscriberId: String? = null,

        ) : SystemMonitoring.MonitoringEvent {
        /**
         * The type is inferred from the constant and lives outside the constructor.
         */
        override val type = SystemMonitoringEventType.NavigationEvent
        /**
         * eventIdCounter here is the private property alias of the shared sequence.
         */
        override val eventId: Long = eventIdCounter.getAndIncrement()
    }

    /**
     * The link bandwidths default to 0 and the two connection flags to false, so an unset value
     * looks the same as a measured zero or a real false. The Wi-Fi details are nullable instead,
     * so they can be left empty.
     */
    @Suppress("unused")
    data class NetworkEvent(

        /** Network Event specific payload. */

        val ethernetConnection: Boolean = false,
        val linkDownstreamBandwidthKbps: Int = 0,
        val linkUpstreamBandwidthKbps: Int = 0,
        val networkConnectionType: String? = null,

        /** Network Event specific payload. */

        val wifiBand: String? = null,
        val wifiChannelNumber: Int? = null,
        val wifiConnection: Boolean = false,
        val wifiStandard: String? = null,
        val wifiBandFrequency: Int? = null,
        val wifiSignalStrength: Int? = null,

        /** Common Event fields required by API. */
        override val correlationId: String? = null,
        override val deviceSessionId: String,

        /** Common Event field for routing Event to Instrumenation. */
        override val forwardToInstrumentation: Boolean = false,

        override val forwardToTealium: Boolean = false,

        /** Common Event field for routing Event to UI. */
        override val forwardToUI: Boolean = false,

        /** Common Event field for routing Event to Youbora. */
        override val forwardToYoubora: Boolean = false,

        /** Common Event field for inserting TimeStamp into event. */
        override val timeStamp: Instant = now(),

        /** Common Event field for storing APP Display */
        override var appDisplay: String? = null,

        /** Common Event field for storing Current device State */
        override var deviceState: String? = null,

        /** Common Event field for storing Network connection type info */
        override var networkConnection: String? = null,

        /** Common Event field for storing subscriber id. */
        override var subscriberId: String? = null,

        ) : SystemMonitoring.MonitoringEvent {
        /**
         * Fixed type constant; its string is NetworkEvent with a capital N.
         */
        override val type = SystemMonitoringEventType.NetworkEvent
        /**
         * The id is drawn from the shared sequence when the event is built.
         */
        override val eventId: Long = eventIdCounter.getAndIncrement()
    }



    /**
     * uiAttributes defaults to an empty list; listOf() and emptyList() compare as equal.
     */
    data class PageDisplayEvent(
        val uiAttributes: List<BaseAttribute<*>> = listOf(),
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = now(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        /**
         * Fixed type constant for page display.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.PageDisplayEvent

        // Each event takes the next number from the shared counter.
        override val eventId: Long = eventCounter.getAndIncrement()
    }

    /**
     * An optional bundle of details attached to a PageLifecycleEvent. Every field is nullable with
     * a null default, and its correlationId is separate from the event's own correlationId.
     */
    data class PageLifecycleData(
        val classID: TypedCodeID? = null,
        val correlationId: String? = null,
        val layer: String? = null,
        val laneTitle: String? = null,
        val teaserTitle: String? = null,
        val voiceIntentPayloadType: IntentPayloadType? = null
    )


    /**
     * pageLifecycleReason defaults to Unknown, not null. subscriberID and deviceID are constructor
     * fields of this event only; they sit beside the common subscriberId context field, and
     * nothing here keeps the two subscriber values in sync.
     */
    data class PageLifecycleEvent (
        val subscriberID: String? = null,
        val deviceID: String? = null,
        val pageLifecycleData: PageLifecycleData? = null,
        val pageLifecycleReason: PageLifecycleReason = PageLifecycleReason.Unknown,
        val pageLifecycleItemType: PageLifecycleItemType? = null,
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
        override var subscriberId: String? = null)
        : MonitoringEvent {
        /**
         * type is served through the getter below from this private field, so the value never
         * changes.
         */
        private val eventType = SystemMonitoringEventType.PageLifecycleEvent

        // sequential id taken from the shared counter for every created event
        override val eventId = eventIdCounter.getAndIncrement()
        /**
         * Returns the constant stored above on every read.
         */
        override val type: SystemMonitoringEventType
            get() = eventType
    }

    /**
     * type is public and holds the lowerCamel string reported for the item that triggered the
     * lifecycle change.
     */
    enum class PageLifecycleItemType(val type: String) {
        Unknown("unknown"),
        AllAppsKey("allAppsKey"),
        App("app"),
        AllAppsIntent("allAppsIntent"),
        BackKey("backKey"),
        Boot("boot"),
        ColorKey("colorKey"),
        HomeKey("homeKey"),
        InstrumentationIntent("instrumentationIntent"),
        MagentaKey("magentaKey")
    }

    /**
     * The strings are private, so only the constant names are visible outside; Unknown is
     * PageLifecycleEvent's default reason.
     */
    enum class PageLifecycleReason(private val type: String) {
        Unknown("unknown"),
        EnterPage("enterPage"),
        LeavePage("leavePage"),
        ClickElement("clickElement"),
        FocusElement("focusElement"),
        LostFocus("lostFocus")
    }

    /**
     * A measurement result. performanceValue and result are required along with the two code ids;
     * request and response details are optional. The default timestamp comes from
     * defaultTimeStamp, which is timeStampUnique.
     */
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
         * Fixed type constant for performance events.
         */
        override val type = SystemMonitoringEventType.PerformanceEvent
        /**
         * The id is drawn from the shared sequence at construction. The code getter below formats
         * classID.id * 256 + codeID.id as 0x followed by at least five hex digits. Example:
         * classID 0x12 and codeID 0x34 give 0x01234, and a performanceCode of P7 makes it
         * 0x01234-P7.
         */
        override val eventId: Long = SystemMonitoring.sequence().getAndIncrement()

        // Hex code built from class and code id, followed by the performance code if present
        val code: String
            get() = "${String.format("0x%05X", classID.id * 256 + codeID.id)}${if (performanceCode == null) "" else "-$performanceCode"}"

        // Response headers flattened to key=value pairs joined with '&'
        private val queryString: String? =
            responseHeader?.let { responseHeader ->
                responseHeader.flatMap {
                    // Each header name is repeated once per value, so {A=[1,2], B=[3]} becomes
                    // A=1&A=2&B=3. A header with an empty value list contributes nothing, an empty
                    // map gives an empty string, and a null map leaves queryString null. The order
                    // follows the map's iteration order.
                    it.value.map { value ->
                        "${it.key}=$value"
                    }
                }.joinToString("&") { it }
            }

        /**
         * A snapshot taken at construction, in the order status code, URI, query, flattened
         * headers. It must stay below queryString because property initializers run top to bottom;
         * declared earlier, it would read queryString before it is set. Being a body property, it
         * is not part of equals, hashCode or copy.
         */
        var fields : Array<Any?> =
            arrayOf(
                requestHttpStatusCodes?.code,
                requestUri,
                requestQuery,
                queryString,
            )
    }

    /**
     * type is public. Offline's string is a phrase, while the other three are single lowercase
     * words.
     */
    enum class PerformanceEventResultType(val type: String) { Canceled("canceled"),
        Failed("failed"),
        Offline("Offline Screen appeared"),
        Success("success") }


    /**
     * Carries the class and code ids plus optional eventType, itemType and context, but no
     * measured value or result. The default timestamp comes from currentTimeStamp, which is
     * non-decreasing.
     */
    data class PerformanceStartEvent(
        val classID: TypedCodeID,

        val codeID: CodeIDBase,

        /** Type of event that occurred. */
        val eventType: String? = null,

        val itemType: String? = null,

        val context: String? = null,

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
        /**
         * Fixed type constant, outside the constructor.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.PerformanceStartEvent

        // Sequential id taken from the shared counter when the event is created
        private val sequenceId: Long = SystemMonitoring.eventIdCounter().andIncrement

        /**
         * Returns the id fixed at construction, so reading eventId repeatedly never touches the
         * counter again.
         */
        override val eventId: Long
            get() = sequenceId
    }






    /**
     * Visibility of the player while playing.
     */
    enum class PlaybackEventPlayingVisibility {
        /**
         * Plain enum without strings; code that reports it can use only the constant names.
         */
        Background,
        Hidden,
        Standard,
    }

    /**
     * Playback event subtypes with their tracking names.
     */
    enum class PlaybackEventSubType(val subType: String) {
        /**
         * subType holds the tracking name reported for each playback step.
         */
        Backward("av.backward"),
        BufferHeartbeat("av.buffer.heartbeat"),
        BufferStart("av.buffer.start"),
        Error("av.error"),
        Forward("av.forward"),
        Heartbeat("av.heartbeat"),
        Info("info"),
        Pause("av.pause"),
        Play("av.play"),
        ReBufferHeartbeat("av.rebuffer.heartbeat"),
        ReBufferStart("av.rebuffer.start"),
        Resume("av.resume"),
        SeekStart("av.seek.start"),
        Start("av.start"),
        Stop("av.stop"),
        StreamRestriction("stream_restriction"),
        /**
         * Unknown has an empty subType, so isAVEvent is false for it, as it is for Info and
         * StreamRestriction. Every other constant starts with av. The flag is evaluated once per
         * constant when the enum is initialised.
         */
        Unknown("");

        // Subtypes named with the "av." prefix are audio/video events.
        val isAVEvent: Boolean = subType.startsWith("av.")
    }

    /**
     * Optional player-time snapshot attached to a playback monitoring event.
     *
     * @property [playerPosition] Current player position when available.
     * @property [playerPositionInWindow] Current position within the active playback window when available.
     * @property [windowStartTimeMs] Current window start time when available.
     */
    data class PlaybackEventTime(
        val playerPosition: Long = Long.MIN_VALUE,
        val playerPositionInWindow: Long = Long.MIN_VALUE,
        val windowStartTimeMs: Long = Long.MIN_VALUE,
    )

    /**
     * Playback monitoring event.
     *
     * @property [correlationId] Optional external correlation identifier.
     * @property [deviceSessionId] Device-session identifier carried on the event.
     * @property [forwardToInstrumentation] Whether instrumentation may consume this event.
     * @property [forwardToTealium] Whether the event is forwarded to Tealium.
     * @property [forwardToUI] Whether the event is forwarded to the UI.
     * @property [forwardToYoubora] Whether the event is forwarded to Youbora.
     * @property [timeStamp] Timestamp associated with the event.
     * @property [appDisplay] Latest app-display snapshot.
     * @property [deviceState] Latest device-state snapshot.
     * @property [networkConnection] Latest network-connection snapshot.
     * @property [subscriberId] Current subscriber identifier when available.
     */
    data class PlaybackEvent(
        val playbackType: TealiumEventNames,
        val eventSubType: PlaybackEventSubType,
        val avContentTitle: String,
        val avDuration: Duration? = null,
        val avPlayerSessionId: String,
        val avPosition: Long,
        val avPreviousEvent: PlaybackEventSubType,
        val contentBandwidth: Int? = null,
        val isTrailer: Boolean? = null,
        val audioLanguage: String? = null,
        val launchReason: String? = null,
        val resolution: String? = null,
        val subtitles: String? = null,
        val tealium_ContentId: String? = null,
        val tealium_InstantRestartProgramStartTime: Long? = null,
        val tealium_SeasonId: String? = null,
        val tealium_StationId: String? = null,
        val tealium_VODPlayerResource: String? = null,
        val playbackEventTime: PlaybackEventTime? = null,
        val eitEventMessage: EitEventMessage? = null,
        val wentThroughPinProcess: String? = null,
        val playingVisibility: PlaybackEventPlayingVisibility,
        val streamRestrictionReason: String? = null,
        val isOutOfBand: Boolean? = null,
        val updatedAttributes: List<String>? = null,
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
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        // type is served from this private constant through the getter below. The id is drawn once
        // here from the shared sequence, so copy() gives the new event its own id.
        private val eventType = SystemMonitoringEventType.PlaybackEvent
        // sequence is the private AtomicLong itself; reading it directly takes the same counter as
        // the helper functions.
        private val sequenceNumber: Long = SystemMonitoring.sequence.getAndIncrement()

        override val type: SystemMonitoringEventType
            get() = eventType

        override val eventId: Long
            get() = sequenceNumber

        // These four overrides return the constructor flags, the same result as the interface
        // defaults they replace.
        override val isForwardToInstrumentation: Boolean
            get() = forwardToInstrumentation

        override val isForwardToTealium: Boolean
            get() = forwardToTealium

        override val isForwardToUI: Boolean
            get() = forwardToUI

        override val isForwardToYoubora: Boolean
            get() = forwardToYoubora
    }

    /**
     * Player-information event backed by one [PlayerInformationTimeline].
     *
     * @property [timeline] Player-information timeline snapshot.
     * @property [correlationId] Optional external correlation identifier.
     * @property [deviceSessionId] Device-session identifier carried on the event.
     * @property [forwardToInstrumentation] Whether instrumentation may consume this event.
     * @property [forwardToTealium] Whether the event is forwarded to Tealium.
     * @property [forwardToUI] Whether the event is forwarded to the UI.
     * @property [forwardToYoubora] Whether the event is forwarded to Youbora.
     * @property [timeStamp] Timestamp associated with the event.
     * @property [appDisplay] Latest app-display snapshot.
     * @property [deviceState] Latest device-state snapshot.
     * @property [networkConnection] Latest network-connection snapshot.
     * @property [subscriberId] Current subscriber identifier when available.
     */
    data class PlayerInformationEvent(
        val timeline: PlayerInformationTimeline,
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
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        /**
         * Same pattern as PlaybackEvent: a private type constant and a sequence number drawn once
         * when the event is created.
         */
        private val eventType = SystemMonitoringEventType.PlayerInformationEvent
        private val sequenceNumber: Long = SystemMonitoring.sequence.getAndIncrement()

        override val type: SystemMonitoringEventType
            get() = eventType

        override val eventId: Long
            get() = sequenceNumber

        /**
         * Like PlaybackEvent's overrides, these return the plain constructor flags.
         */
        override val isForwardToInstrumentation: Boolean
            get() = forwardToInstrumentation

        override val isForwardToTealium: Boolean
            get() = forwardToTealium

        override val isForwardToUI: Boolean
            get() = forwardToUI

        override val isForwardToYoubora: Boolean
            get() = forwardToYoubora
    }




    /**
     * The player timeline event under the names the live player builds it with: the available
     * recording window is the timeline's window, the catch-up its program.
     */
    object TimelineInfo {
        /**
         * Lets callers write TimelineInfo(...) as if it were a constructor. It only renames the
         * arguments: playbackRealNow becomes playerPosition, the catch-up start and end become
         * programStartTime and programEndTime, and the recording start and end become the window
         * bounds. The order of the instants is not checked.
         */
        operator fun invoke(
            playbackRealNow: Instant,
            availableRecordingStartTime: Instant,
            availableRecordingEndTime: Instant,
            availableCatchupStartTime: Instant,
            availableCatchupEndTime: Instant,
        ): PlayerInformationTimeline = PlayerInformationTimeline(
            playerPosition = playbackRealNow,
            programEndTime = availableCatchupEndTime,
            programStartTime = availableCatchupStartTime,
            windowEndTime = availableRecordingEndTime,
            windowStartTime = availableRecordingStartTime,
        )

        /**
         * Returns the shared EMPTY instance, not a new timeline.
         */
        fun empty(): PlayerInformationTimeline = PlayerInformationTimeline.EMPTY
    }

    /**
     * All five instants are required and stored without any ordering or range check.
     */
    data class PlayerInformationTimeline(
        val playerPosition: Instant,
        val programEndTime: Instant,
        val programStartTime: Instant,
        val windowEndTime: Instant,
        val windowStartTime: Instant
    ) {
        /**
         * Holds the single shared EMPTY value.
         */
        companion object {
            /**
             * Every field is Instant.EPOCH. Because this is a data class, any timeline built from
             * five EPOCH values equals EMPTY.
             */
            val EMPTY = PlayerInformationTimeline(
                Instant.EPOCH,
                Instant.EPOCH,
                Instant.EPOCH,
                Instant.EPOCH,
                Instant.EPOCH
            )
        }
    }


    /**
     * Unlike the other events, no parameter here has a default, so callers must pass the
     * timestamp, the flags and the context fields explicitly. The three content values are
     * nullable and wrapped in Tuple1.
     */
    data class ProgramInformationEvent(
        val contentLanguage: Tuple1<String>?,
        val contentSubtitles: Tuple1<String>?,
        val contentTvShow: Tuple1<String>?,
        override val correlationId: String?,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean,
        override val forwardToTealium: Boolean,
        override val forwardToUI: Boolean,
        override val forwardToYoubora: Boolean,
        override val timeStamp: Instant,
        override var appDisplay: String?,
        override var deviceState: String?,
        override var networkConnection: String?,
        override var subscriberId: String?
    ) : MonitoringEvent {
        /**
         * Fixed type constant for program information.
         */
        override val type = SystemMonitoringEventType.ProgramInformationEvent
        // Each event takes the next number from the shared counter
        private val sequenceNumber: Long = sequence().andIncrement
        /**
         * Returns the number drawn once at construction.
         */
        override val eventId: Long
            get() = sequenceNumber
    }


    /**
     * result is required. The default timestamp comes from currentTimeStamp, which can repeat an
     * instant.
     */
    data class PurchaseOrRentEvent(
        val result: PurchaseOrRentEventResultType,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = currentTimeStamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null
    ) : MonitoringEvent {
        /**
         * Fixed type constant for purchase or rent results.
         */
        override val type = SystemMonitoringEventType.PurchaseOrRentEvent
        // Each event takes the next number from the shared counter
        private val sequenceNumber: Long = sequence().andIncrement
        /**
         * Returns the number drawn once at construction.
         */
        override val eventId: Long
            get() = sequenceNumber
    }


    /**
     * Private strings; callers tell the two results apart by constant.
     */
    enum class PurchaseOrRentEventResultType(private val type: String) {
        Failed("failed"),
        Success("success")
    }


    /**
     * Carries only the common fields; the default timestamp comes from now(), which makes it
     * unique.
     */
    data class PurchaseOrRentStartEvent(
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = now(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {
        /**
         * Fixed type constant for the start of a purchase or rent.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.PurchaseOrRentStartEvent
        /**
         * The id is drawn from the shared sequence when the event is created.
         */
        override val eventId: Long = sequence.getAndIncrement()
    }

    @Serializable
    data class RcuProfileData(
        val id: Int,
        val type: String
    )

    /**
     * Wraps one RcuProfileData. The default timestamp comes from instant(), another name for
     * timeStampUnique.
     */
    data class RcuProfileDataEvent(
        val rcuProfileData: RcuProfileData,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = instant(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {
        /**
         * Fixed type constant; its string starts with a capital R.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.RcuProfileDataEvent
        /**
         * The id is drawn from the shared sequence when the event is created.
         */
        override val eventId: Long = sequence.getAndIncrement()
    }



   /**
    * Reports a ScreenOnOffState along with the common fields.
    */
   data class ScreenEvent(
      val screenOnOffState: ScreenOnOffState,
      override val correlationId: String? = null,
      override val deviceSessionId: String,
      override val forwardToInstrumentation: Boolean = false,
      override val forwardToTealium: Boolean = false,
      override val forwardToUI: Boolean = false,
      override val forwardToYoubora: Boolean = false,
      override val timeStamp: Instant = now(),
      override var appDisplay: String? = null,
      override var deviceState: String? = null,
      override var networkConnection: String? = null,
      override var subscriberId: String? = null
   ) : MonitoringEvent {
      /**
       * Fixed type constant for screen events.
       */
      override val type = SystemMonitoringEventType.ScreenEvent
      /**
       * eventCounter is the shared sequence under another name.
       */
      override val eventId: Long = eventCounter.getAndIncrement()
   }

   /**
    * Same shape as ItemFocusEvent, a list of UI attributes, but with its own type constant.
    */
   data class ValraRenEvent(
      val uiAttributes: List<BaseAttribute<*>> = emptyList(),
      override val correlationId: String? = null,
      override val deviceSessionId: String,
      override val forwardToInstrumentation: Boolean = false,
      override val forwardToTealium: Boolean = false,
      override val forwardToUI: Boolean = false,
      override val forwardToYoubora: Boolean = false,
      override val timeStamp: Instant = now(),
      override var appDisplay: String? = null,
      override var deviceState: String? = null,
      override var networkConnection: String? = null,
      override var subscriberId: String? = null
   ) : MonitoringEvent {
      /**
       * Fixed type constant for this event.
       */
      override val type = SystemMonitoringEventType.ValraRenEvent
      /**
       * The id comes from the shared sequence.
       */
      override val eventId: Long = eventCounter.getAndIncrement()
   }


    /**
     * Generic use event. Can be forwarded to the UI, Tealium, Youbora and Instrumentation.
     */


    /**
     * Start stream event. Can be used for sending events into Tealium, Youbora and Instrumentation.
     */
    data class StartStreamPlaybackEvent(
        val subType: StartStreamPlaybackEventSubType,
        val startContext: StartStreamPlaybackEventContext? = null,
        val duration: Duration = Duration.ZERO,
        val mediaSelectorErrorInfo: String? = null,
        val segmentNumber: Int? = null,
        val mediaUri: String? = null,
        val additionalData: List<String> = emptyList(),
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
        /**
         * duration defaults to Duration.ZERO, which withDurationFrom treats as not yet measured.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.StartStreamPlaybackEvent
        /**
         * These overrides return the constructor flags, the same as the interface defaults.
         */
        override val isForwardToInstrumentation: Boolean
            get() = forwardToInstrumentation
        override val isForwardToTealium: Boolean
            get() = forwardToTealium
        override val isForwardToUI: Boolean
            get() = forwardToUI
        override val isForwardToYoubora: Boolean
            get() = forwardToYoubora
        /**
         * The id is drawn once at construction; the copy made by withDurationFrom draws a new one.
         */
        override val eventId: Long = SystemMonitoring.sequence().getAndIncrement()

        /**
         * Builds one pipe-separated line: epoch millis, then duration millis, then the subtype
         * text, followed by each present optional detail prefixed with ' - '. Example: timeStamp
         * at 5000 ms, duration 250 ms, KEY_PRESS, context EPG, segment 3 and additionalData [a, b]
         * give '5000 | 250 | Key Press - EPG - 3 - a - b'. Null details and an empty
         * additionalData add nothing.
         */
        fun describe(): String {
            val epochMillis = timeStamp.toEpochMilli()
            // toMillis drops any sub-millisecond part; a negative duration prints with a minus
            // sign.
            val durationMillis = duration.toMillis()
            val typeDescription = subType.type
            // orEmpty turns the null from a missing context into an empty string, so an absent
            // part leaves no stray separator.
            val contextDesc = startContext?.value?.let { " - $it" }.orEmpty()
            val errorDesc = mediaSelectorErrorInfo?.let { " - $it" }.orEmpty()
            val segmentDesc = segmentNumber?.let { " - $it" }.orEmpty()
            val uriDesc = mediaUri?.let { " - $it" }.orEmpty()
            // joinToString writes the prefix once before the first element and the separator
            // between the rest, so each item ends up with its own ' - '.
            val dataDesc =
                if (additionalData.isEmpty()) "" else additionalData.joinToString(prefix = " - ", separator = " - ")

            return buildString {
                append(epochMillis)
                append(" | ")
                append(durationMillis)
                append(" | ")
                append(typeDescription)
                append(contextDesc)
                append(errorDesc)
                append(segmentDesc)
                append(uriDesc)
                append(dataDesc)
            }
        }

        /**
         * Fills in the duration as the time from referenceEvent to this event, but only when this
         * event has no duration yet (exactly ZERO) and a reference is given; otherwise it returns
         * this unchanged. Example: a reference at 1000 ms and this event at 1250 ms give 250 ms. A
         * reference later than this event gives a negative duration.
         */
        fun withDurationFrom(referenceEvent: StartStreamPlaybackEvent?): StartStreamPlaybackEvent {
            // timeStamp is non-null, so the null test only catches a null referenceEvent. A
            // duration that has already been set is never overwritten.
            if (duration != Duration.ZERO || referenceEvent?.timeStamp == null) return this
            val computedDuration = Duration.between(referenceEvent.timeStamp, this.timeStamp)
            // copy() keeps every other field, including timeStamp, but runs the id initializer
            // again, so the returned event has a new eventId from the shared sequence.
            return this.copy(duration = computedDuration)
        }
    }

    /**
     * Context enum to be used when tracking [StartStreamPlaybackEvent] events. Not all
     * [StartStreamPlaybackEventSubType]'s will have context.
     */
    enum class StartStreamPlaybackEventContext(val value: String) {
        /**
         * value is what describe() prints after the subtype when a start context is present.
         */
        BACK_TO_LIVE_TV("BackToLiveTv"),
        EPG("EPG"),
        FROM_STANDBY_OR_BACKGROUND("FromStandbyOrBackground"),
        INPUT_CHANNEL_NUMBER("InputChannelNumber"),
        INPUT_CHANNEL_NUMBER_MAXI_PLAYER("InputChannelNumberMaxiPlayer"),
        INPUT_CHANNEL_NUMBER_MINI_PLAYER("InputChannelNumberMiniPlayer"),
        INSTANT_RESTART("InstantRestart"),
        KEY("Key"),
        LANE("Lane"),
        LIVE_TV_DP("LiveTvRecDetailPage"),
        LIVE_TV_DP_IR("LiveTvDetailPageInstantRestart"),
        NOW_ON_TV("NowOnTvLane"),
        NPVR("nPVR"),
        TIMESHIFT("Timeshift"),
        TUNE_HANDLER("TuneHandler"),
        VOD("VoD"),
        ZAPPING("Zapping")
    }

    /**
     * type is the human-readable text describe() prints. Many steps come in start/end pairs, so
     * consecutive events can be matched to compute durations with withDurationFrom.
     */
    enum class StartStreamPlaybackEventSubType(val type: String) {
        KEY_PRESS("Key Press"),
        START_HDMI_HANDSHAKE("Start HDMI Handshake"),
        END_HDMI_HANDSHAKE("End HDMI Handshake"),

        START_LOADING_VOD_METADATA("Start Loading VOD Metadata"),
        END_LOADING_VOD_METADATA("End Loading VOD Metadata"),
        START_LOADING_BOOKMARK("Start Loading Bookmark"),
        END_LOADING_BOOKMARK("End Loading Bookmark"),
        START_MEDIA_SELECTOR("Start Media Selector"),
        END_MEDIA_SELECTOR("End Media Selector"),
        START_PIN_DIALOG("Start PIN Dialog"),
        END_PIN_DIALOG("End PIN Dialog"),
        PLAYER_BUFFERING("Player State Buffering"),
        PLAYER_READY("Player State Ready"),
        PLAYER_IDLE("Player State Idle"),
        PLAYER_ENDED("Player State Ended"),
        PLAYER_UNKNOWN("Player State Unknown"),

        LOAD_START_MANIFEST("Start Loading Manifest"),
        LOAD_END_MANIFEST("End Loading Manifest"),
        LOAD_START_TIME_SYNC("Start Time Sync"),
        LOAD_END_TIME_SYNC("End Time Sync"),
        LOAD_START_VIDEO_INIT("Start Loading Video Init"),
        LOAD_END_VIDEO_INIT("End Loading Video Init"),
        LOAD_START_AUDIO_INIT("Start Loading Audio Init"),
        LOAD_END_AUDIO_INIT("End Loading Audio Init"),
        LOAD_START_VIDEO_SEGMENT("Start Loading Video Segment"),
        LOAD_END_VIDEO_SEGMENT("End Loading Video Segment"),
        LOAD_START_AUDIO_SEGMENT("Start Loading Audio Segment"),
        LOAD_END_AUDIO_SEGMENT("End Loading Audio Segment"),
        LOAD_START_SUBTITLES_SEGMENT("Start Loading Subtitles Segment"),
        LOAD_END_SUBTITLES_SEGMENT("End Loading Subtitles Segment"),
        LOAD_START_DRM("Start Loading DRM License"),
        LOAD_END_DRM("End Loading DRM License"),
        LOAD_OTHER_MEDIA("Loading other media"),
        RENDERED_FIRST_FRAME("renderedFirstFrame"),
        PLAY_WHEN_READY_CHANGED("PlayWhenReady changed")
    }







    /**
     * A snapshot of video, audio, network, TV, app, player and DRM figures. Nearly every field is
     * nullable, so a caller can fill in only what it has measured.
     */
    data class StreamingInformationEvent(
            val videoWidth: Int? = null,
            val videoHeight: Int? = null,
            val videoResolutionCapped: Boolean? = null,
            val videoFrameRate: Float? = null,
            val videoQuality: String? = null,
            val videoProfile: String? = null,
            val videoCodec: String? = null,
            val audioLanguage: String? = null,
            val audioFormat: String? = null,
            val audioMimeType: String? = null,
            val audioNumberOfChannels: Int? = null,
            val networkEthernetConnection: Boolean? = null,
            val networkLinkDownstreamBandwidthKbps: Int? = null,
            val networkRxBytesSinceReboot: Long? = null,
            val networkTxBytesSinceReboot: Long? = null,
            val networkWiFiConnection: Boolean? = null,
            val networkWifiStandard: String? = null,
            val networkWifiBand: Int? = null,
            val networkWifiChannelNumber: Int? = null,
            val networkSignalStrength: Int? = null,
            val networkAverageRTTtoDefaultGateway: Int? = null,
            val tvHdcpLevel: String? = "",
            val tvSupportedHdrTypes: String? = "",
            val appWidth: String? = null,
            val appHeight: String? = null,
            val appFrameRate: Float? = null,
            val appAdaptiveFrameRateMode: String? = null,
            val playerVersion: String? = null,
            val playerCurrentBuffer: Long? = null,
            val playerLiveOffset: Long? = null,
            val playerDroppedFrames: Long? = null,
            val playerRebuffers: Int? = null,
            val playerEstimatedBandwidth: Float? = null,
            val restClientOperations: Int? = null,
            val videoDecoderCounters: DecoderStatistics? = null,
            val audioDecoderCounters: DecoderStatistics? = null,
            val drmLicenseEndDate: Instant? = null,
            val drmKeyEndDate: Instant? = null,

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

        // eventId is not drawn from the shared sequence. It is the timestamp in epoch
        // milliseconds, recomputed on each read, so it does not advance the counter. With default
        // timestamps from timeStampUnique, two such events never share an id, because each stamp
        // is at least one millisecond after the previous one; an explicitly passed timestamp can
        // repeat one.
        override val eventId: Long
            get() = timeStamp.toEpochMilli()

        // Computed getter that always returns StreamingInformationEvent.
        override val type: SystemMonitoringEventType
            get() = SystemMonitoringEventType.StreamingInformationEvent

        // Replaces the generated toString. It prints the isForwardTo* getters under the forwardTo*
        // names, which give the same values, and leaves out eventId and type.
        override fun toString(): String {
            return "StreamingInformationEvent(videoWidth=$videoWidth, videoHeight=$videoHeight, videoResolutionCapped=$videoResolutionCapped, videoFrameRate=$videoFrameRate, videoQuality=$videoQuality, videoProfile=$videoProfile, videoCodec=$videoCodec, audioLanguage=$audioLanguage, audioFormat=$audioFormat, audioMimeType=$audioMimeType, audioNumberOfChannels=$audioNumberOfChannels, networkEthernetConnection=$networkEthernetConnection, networkLinkDownstreamBandwidthKbps=$networkLinkDownstreamBandwidthKbps, networkRxBytesSinceReboot=$networkRxBytesSinceReboot, networkTxBytesSinceReboot=$networkTxBytesSinceReboot, networkWiFiConnection=$networkWiFiConnection, networkWifiStandard=$networkWifiStandard, networkWifiBand=$networkWifiBand, networkWifiChannelNumber=$networkWifiChannelNumber, networkSignalStrength=$networkSignalStrength, networkAverageRTTtoDefaultGateway=$networkAverageRTTtoDefaultGateway, tvHdcpLevel=$tvHdcpLevel, tvSupportedHdrTypes=$tvSupportedHdrTypes, appWidth=$appWidth, appHeight=$appHeight, appFrameRate=$appFrameRate, appAdaptiveFrameRateMode=$appAdaptiveFrameRateMode, playerVersion=$playerVersion, playerCurrentBuffer=$playerCurrentBuffer, playerLiveOffset=$playerLiveOffset, playerDroppedFrames=$playerDroppedFrames, playerRebuffers=$playerRebuffers, playerEstimatedBandwidth=$playerEstimatedBandwidth, restClientOperations=$restClientOperations, videoDecoderCounters=$videoDecoderCounters, audioDecoderCounters=$audioDecoderCounters, drmLicenseEndDate=$drmLicenseEndDate, drmKeyEndDate=$drmKeyEndDate, correlationId=$correlationId, deviceSessionId=$deviceSessionId, forwardToInstrumentation=$isForwardToInstrumentation, forwardToTealium=$isForwardToTealium, forwardToUI=$isForwardToUI, forwardToYoubora=$isForwardToYoubora, timeStamp=$timeStamp, appDisplay=$appDisplay, deviceState=$deviceState, networkConnection=$networkConnection, subscriberId=$subscriberId)"
        }
    }

    /**
     * Each event class returns one of these constants as its type. The strings are private, so
     * outside code identifies a type by its constant.
     */
    enum class SystemMonitoringEventType(private val type: String) {
        Unknown("unknown"),
        ApplicationLifecycleEvent("applicationLifecycleEvent"),
        AuthenticateUserEvent("authenticateUserEvent"),
        CompanionDataEvent("companionDataEvent"),
        ConnectionStateEvent("connectionEvent"),
        ContentInformationEvent("contentInformationEvent"),
        DETImpressionEvent("detImpressionEvent"),
        DeviceInfoEvent("deviceInfoEvent"),
        DeviceSessionIdChangedEvent("deviceSessionIdChangedEvent"),
        ErrorEvent("errorEvent"),
        FTUCancelEvent("ftuCancelEvent"),
        FTUFinishEvent("ftuFinishEvent"),
        FTUStartEvent("ftuStartEvent"),
        GuestModeEvent("guestModeEvent"),
        ItemFocusEvent("itemFocusEvent"),
        LoginEvent("loginEvent"),
        LogoutEvent("logoutEvent"),
        NavigationEvent("navigationEvent"),
        NetworkEvent("NetworkEvent"),
        PageDisplayEvent("pageDisplayEvent"),
        PageLifecycleEvent("pageLifecycleEvent"),
        PerformanceEvent("performanceEvent"),
        PerformanceStartEvent("performanceStartEvent"),
        PlaybackEvent("playbackEvent"),
        PlayerInformationEvent("PlayerInformationEvent"),
        ProgramInformationEvent("programInformationEvent"),
        PurchaseOrRentEvent("purchaseOrRentEvent"),
        PurchaseOrRentStartEvent("purchaseOrRentStartEvent"),
        RcuProfileDataEvent("RcuProfileDataEvent"),
        ScreenEvent("screenEvent"),
        ValraRenEvent("valraRenEvent"),
        StartStreamPlaybackEvent("startStreamPlaybackEvent"),
        StreamingInformationEvent("streamingInformationEvent"),
        TaggingDataEvent("taggingDataEvent"),
        TaggingStartEvent("taggingStartEvent"),
        ThirdPartyAppEvent("thirdPartyAppEvent");
    }

    /**
     * Static strings to identify the events in Tealium.
     */
    enum class TealiumEventNames(val eventName: String) {
        /**
         * eventName is the public string. Most names equal the constant name, while ItemDisplay,
         * ItemFocus, PageDisplay and ValraRenClick use dotted names. PlaybackEvent.playbackType
         * takes one of these.
         */
        Ignored("Ignored"),
        Unsupported("Unsupported"),
        AppStatus("AppStatus"),
        DeviceInfo("DeviceInfo"),
        DownloadRecording("DownloadRecording"),
        DownloadVOD("DownloadVOD"),
        ItemDisplay("item.display"),
        ItemFocus("item.focus"),
        Login("Login"),
        Logout("Logout"),
        PageDisplay("page.display"),
        Pairing("Pairing"),
        PurchaseOrRent("PurchaseOrRent"),
        ValraRenClick("self_promotion.click"),
        SetDeviceAsDownloadDevice("SetDeviceAsDownloadDevice"),
        SmartControl("SmartControl"),
        ThirdPartyApp("ThirdPartyApp"),
        UpdateDeviceList("UpdateDeviceList"),
        WatchIR("WatchIR"),
        WatchLiveTV("WatchLiveTV"),
        WatchRecording("WatchRecording"),
        WatchTSTV("WatchTSTV"),
        WatchVOD("WatchVOD");
    }


  /**
   * UITaggingDataEvent is a generic event carrying arbitrary tagging data.
   */
  data class UITaggingDataEvent<T>(
    val classID: TypedCodeID,
    val pageLifecycleId: String,
    /** The taggingData is the actual payload of the event */
    val taggingData: T,
    override val correlationId: String? = null,
    override val deviceSessionId: String,
    override val forwardToInstrumentation: Boolean = false,
    override val forwardToTealium: Boolean = false,
    override val forwardToUI: Boolean = false,
    override val forwardToYoubora: Boolean = false,
    /** Returns the timestamp of this event. */
    override val timeStamp: Instant = now(),
    override var appDisplay: String? = null,
    override var deviceState: String? = null,
    override var networkConnection: String? = null,
    override var subscriberId: String? = null
  ) : MonitoringEvent {

    /**
     * Computed getter that always returns TaggingDataEvent. The generic taggingData payload takes
     * part in equals and hashCode through its own implementations.
     */
    override val type: SystemMonitoringEventType
      get() = SystemMonitoringEventType.TaggingDataEvent

    /**
     * The id is drawn once through eventIdCounter(), the shared sequence.
     */
    private val sequenceId = eventIdCounter().getAndIncrement()

    /**
     * Returns the id fixed at construction.
     */
    override val eventId: Long
      get() = sequenceId
  }

  /**
   * thirdPartyEventTime is an optional time carried with the app event and is separate from
   * timeStamp. timeStamp defaults to currentTime(), which is timeStampUnique.
   */
  data class ThirdPartyAppEvent(
    val eventSubType: ThirdPartyAppEventSubType,
    val statusThirdPartyApp: String? = null,
    val thirdPartyAppPackageName: String? = null,
    val thirdPartyEventTime: Instant? = null,
    val errorAdditionalInfo: String? = null,
    val errorClass: String? = null,
    val errorDetail: String? = null,
    val errorSQM: String? = null,
    val errorTechnicalContext: String? = null,
    /**
     * Returns the correlationId of this event.
     */
    override val correlationId: String? = null,
    /**
     * Returns the deviceSessionId of this event.
     */
    override val deviceSessionId: String,
    override val forwardToInstrumentation: Boolean = false,
    override val forwardToTealium: Boolean = false,
    override val forwardToUI: Boolean = false,
    override val forwardToYoubora: Boolean = false,
    /** Returns the timestamp of this event. */
    override val timeStamp: Instant = currentTime(),
    override var appDisplay: String? = null,
    override var deviceState: String? = null,
    override var networkConnection: String? = null,
    override var subscriberId: String? = null
  ) : MonitoringEvent {

    /**
     * Computed getter that always returns ThirdPartyAppEvent.
     */
    override val type: SystemMonitoringEventType
      get() = SystemMonitoringEventType.ThirdPartyAppEvent

    /**
     * The id is drawn once through eventIdCounter(), the shared sequence.
     */
    private val sequenceId = eventIdCounter().getAndIncrement()

    override val eventId: Long
      get() = sequenceId
  }

  /**
   * subType equals the constant name for every entry.
   */
  enum class ThirdPartyAppEventSubType(val subType: String) {
    HeartbeatThirdPartyApp("HeartbeatThirdPartyApp"),
    ListThirdPartyApp("ListThirdPartyApp"),
    SetInBGThirdPartyApp("SetInBGThirdPartyApp"),
    SetInFGThirdPartyApp("SetInFGThirdPartyApp"),
    StartThirdPartyApp("StartThirdPartyApp"),
    StopThirdPartyApp("StopThirdPartyApp"),
    TriggerThirdPartyAppInstallation("TriggerThirdPartyAppInstallation")
  }


    /**
     * Event that indicates the start of UI tagging.
     */
    public data class UITaggingStartEvent(
        public val classID: TypedCodeID,
        public val pageLifecycleId: String,
        public override val correlationId: String? = null,
        public override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = currentTimestamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        /**
         * The default timeStamp comes from currentTimestamp, which reads the clock without the
         * lock and without lastTimeStamp. Unlike the other events, this one can therefore get an
         * instant equal to or earlier than one already issued to another event.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.TaggingStartEvent
        /**
         * Each construction draws the next value from the shared counter, so IDs are unique and
         * increasing within the process, starting at Long.MIN_VALUE. This property sits outside the
         * constructor, so copy() draws a fresh ID and equals/hashCode ignore it.
         */
        private val eventNumber: Long = eventIdCounter.getAndIncrement()

        /**
         * Returns the number drawn once at construction.
         */
        override val eventId: Long
            get() = eventNumber
        /**
         * These overrides return the constructor flags, matching the interface defaults.
         */
        override val isForwardToInstrumentation: Boolean
            get() = forwardToInstrumentation
        override val isForwardToTealium: Boolean
            get() = forwardToTealium
        override val isForwardToUI: Boolean
            get() = forwardToUI
        override val isForwardToYoubora: Boolean
            get() = forwardToYoubora
    }


    /** The monitoring's defaults, which the application installs when it starts (MainApplication). */
    object SystemMonitoringDefaults {
        /**
         * Returns the object itself; it holds no state of its own.
         */
        fun defaults(): SystemMonitoringDefaults = this
    }

    // region indexing and timestamping

    companion object EventSupport {
        /** Sequence for event ids. */
        private val sequence = AtomicLong(Long.MIN_VALUE)

        /** last timestamp. */
        @Volatile
        private var lastTimeStamp: Instant = Instant.EPOCH

        /** returns current timestamp, never earlier than the last one. */
        @Synchronized
        fun currentTimeStamp(): Instant {
            // check all events received have increasing timestamps
            return maxOf(lastTimeStamp, Instant.now()).also { lastTimeStamp = it }
        }

        /** returns unique timestamp. */
        @Synchronized
        fun timeStampUnique(): Instant {
            // timeStampUnique takes the companion's lock, the same one currentTimeStamp uses, so
            // reading lastTimeStamp, comparing and writing happen as one step. Both methods share
            // lastTimeStamp, so a unique timestamp also raises the floor for currentTimeStamp, and
            // the other way round.
            val now = Instant.now()
            // The result is always at least one millisecond after the previous stamp, even when
            // the clock has not moved or has gone back. Example: with lastTimeStamp at t and three
            // calls while the clock still reads t, the results are t+1, t+2 and t+3 ms. Once the
            // clock passes the last value, plain now is used again.
            val new = maxOf(lastTimeStamp.plusMillis(1), now)
            // difference is positive only when lastTimeStamp is ahead of the clock, which happens
            // after a burst of calls outpaces real time or when the clock steps back; otherwise it
            // is zero or negative.
            val difference = Duration.between(now, lastTimeStamp) // to check now is earlier than lastTimeStamp
            // each call to Instant.now() within a millisecond is likely to return the same value
            if (difference.toMillis() > 10) {
                // Running more than 10 ms ahead is reported to the error log, but the stamp is
                // still issued. Example: starting with lastTimeStamp at t and the clock reading t,
                // eleven calls leave lastTimeStamp at t+11, so the twelfth call sees difference 11
                // and logs.
                val tag = TAG
                // The sink is read into a local once, so the null check and the call use the same
                // value. With no sink set, or a logger level above ERROR, nothing is logged.
                val sink = Logger.errorSink
                if (sink != null && Logger.level <= Logger.Level.ERROR) {
                    // The sink takes five arguments; only the tag and the message are filled in,
                    // and the rest are passed as null.
                    sink(
                        tag,
                        "timeStampUnique - difference: ${difference.toMillis()} - $now, $lastTimeStamp",
                        null,
                        null,
                        null
                    )
                }
            }
            // Stored before returning, so the next call to either timestamp method starts from
            // this value.
            lastTimeStamp = new
            return new
        }
        /** Source of the sequential event IDs: the one sequence shared by every event type. */
        private val eventIdCounter: AtomicLong get() = sequence

        /** Returns the point in time used as the default event timestamp. */
        public fun currentTimestamp(): Instant = Instant.now()

        /** The shared sequence, for the event classes that draw their id through a function. */
        fun sequence(): AtomicLong = sequence
        /**
         * sequence(), eventIdCounter(), counter(), eventCounter and the private eventIdCounter
         * property all return the same AtomicLong, so ids come from one sequence whichever name an
         * event class uses. Adding a separate counter here would let two events share an id.
         */
        fun eventIdCounter(): AtomicLong = sequence
        fun counter(): AtomicLong = sequence
        /**
         * A property alias of the same sequence, used by the event classes that read it without a
         * call.
         */
        val eventCounter: AtomicLong get() = sequence

        /** Default event timestamps, unique per event like [timeStampUnique]. */
        fun now(): Instant = timeStampUnique()
        /**
         * now(), instant(), defaultTimeStamp() and currentTime() all just call timeStampUnique().
         * currentTimeStamp() and currentTimestamp() behave differently: the first returns the
         * later of lastTimeStamp and the clock, so with lastTimeStamp at t+5 ms and the clock at
         * t+3 ms it returns t+5 again; the second returns the raw clock.
         */
        fun instant(): Instant = timeStampUnique()
        fun defaultTimeStamp(): Instant = timeStampUnique()
        fun currentTime(): Instant = timeStampUnique()
    }

    // endregion
}
