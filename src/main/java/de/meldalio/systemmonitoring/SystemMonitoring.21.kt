package de.meldalio.systemmonitoring

import app.codeid.TypedCodeID
import java.time.Instant

interface SystemMonitoring {

  /**
   * MonitoringEvent is the base interface for the System-monitoring
   * event classes
   */
  interface MonitoringEvent {

    /** Returns the timestamp of this event. */
    val timeStamp: Instant

    /**
     * Returns the correlationId of this event.
     */
    val correlationId: String?

    /**
     * Returns the deviceSessionId of this event.
     */
    val deviceSessionId: String

    /** Returns the eventId of this event. */
    val eventId: Long

    /** Returns the type of this monitoring event. */
    val type: SystemMonitoringEventType

    /**
     * Returns whether the event is supposed to be sent to Tealium.
     */
    val isForwardToTealium: Boolean

    /**
     * Returns the device state of this event.
     */
    var deviceState: String?

    /**
     * Returns the app display text of this event.
     */
    var appDisplay: String?

    /**
     * Returns the network connection of this event.
     */
    var networkConnection: String?

    /**
     * Returns the subscriber Id of this event.
     */
    var subscriberId: String?

    /**
     * Returns whether the event is supposed to be sent to Youbora.
     */
    val isForwardToYoubora: Boolean

    /**
     * Returns whether the event is supposed to be sent to Instrumentation.
     */
    val isForwardToInstrumentation: Boolean

    /**
     * Returns whether the event is supposed to be sent to the UI.
     */
    val isForwardToUI: Boolean

    /** Updates [deviceState]. */
    fun setDeviceState2(newDeviceState: String?) {
      // A member named setDeviceState would clash on the JVM with the setter generated for the var
      // deviceState. The other update methods likewise avoid the names setAppDisplay,
      // setNetworkConnection and setSubscriberId.
      deviceState = newDeviceState
    }

    /** Updates [appDisplay]. */
    fun setAppDisplay2(newAppDisplay: String?) {
      appDisplay = newAppDisplay
    }

    /** Updates [networkConnection]. */
    fun storeNetworkConnection(newNetworkConnection: String?) {
      networkConnection = newNetworkConnection
    }

    /** Updates [subscriberId]. */
    fun storeSubscriberId(newSubscriberId: String?) {
      subscriberId = newSubscriberId
    }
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
    override val isForwardToInstrumentation: Boolean = false,
    override val isForwardToTealium: Boolean = false,
    override val isForwardToUI: Boolean = false,
    override val isForwardToYoubora: Boolean = false,
    /** Returns the timestamp of this event. */
    override val timeStamp: Instant = now(),
    override var appDisplay: String? = null,
    override var deviceState: String? = null,
    override var networkConnection: String? = null,
    override var subscriberId: String? = null
  ) : MonitoringEvent {

    /**
     * Fixed per class rather than taken as a constructor parameter, so it cannot differ between
     * events and takes no part in equality.
     */
    override val type: SystemMonitoringEventType
      get() = SystemMonitoringEventType.TaggingDataEvent

    /**
     * Evaluated once at construction, so eventId stays fixed for this instance. Being declared in
     * the body, it is left out of equals, hashCode and toString, and copy() builds a new instance
     * that draws a fresh id.
     */
    private val sequenceId = eventIdCounter().getAndIncrement()

    override val eventId: Long
      get() = sequenceId
  }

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
    override val isForwardToInstrumentation: Boolean = false,
    override val isForwardToTealium: Boolean = false,
    override val isForwardToUI: Boolean = false,
    override val isForwardToYoubora: Boolean = false,
    /** Returns the timestamp of this event. */
    override val timeStamp: Instant = currentTime(),
    override var appDisplay: String? = null,
    override var deviceState: String? = null,
    override var networkConnection: String? = null,
    override var subscriberId: String? = null
  ) : MonitoringEvent {

    /**
     * Same as in UITaggingDataEvent: constant per class, outside equals and copy.
     */
    override val type: SystemMonitoringEventType
      get() = SystemMonitoringEventType.ThirdPartyAppEvent

    /**
     * Same rule as in UITaggingDataEvent: one counter value per constructed instance, so two
     * events equal by value still carry different eventIds.
     */
    private val sequenceId = eventIdCounter().getAndIncrement()

    override val eventId: Long
      get() = sequenceId
  }

  /**
   * subType is spelled out apart from the constant name, so renaming a constant leaves the string
   * it carries unchanged.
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
}
