package de.meldalio.systemmonitoring

import app.monitoring.context.BaseAttribute
import app.packagestate.ScreenOnOffState
import java.time.Instant

interface SystemMonitoring {

   // Common contract of all monitoring events.
   interface MonitoringEvent {
      val type: SystemMonitoringEventType
      val timeStamp: Instant
      val deviceSessionId: String
      val correlationId: String?

      // Sequence number taken from the shared counter when the event is created.
      val eventId: Long

      /**
       * These vars are constructor properties in the data classes, so they count in equals and
       * hashCode; changing one after the event is stored in a hash-based collection breaks
       * lookups.
       */
      var networkConnection: String?
      var subscriberId: String?
      var appDisplay: String?
      var deviceState: String?

      val forwardToInstrumentation: Boolean
      val forwardToTealium: Boolean
      val forwardToUI: Boolean
      val forwardToYoubora: Boolean

      /**
       * Plain setters; implementations only need to declare the matching var.
       */
      fun updateSubscriberId(newSubscriberId: String?) {
         subscriberId = newSubscriberId
      }

      fun updateNetworkConnection(newNetworkConnection: String?) {
         networkConnection = newNetworkConnection
      }

      fun updateAppDisplay(newAppDisplay: String?) {
         appDisplay = newAppDisplay
      }

      fun updateDeviceState(newDeviceState: String?) {
         deviceState = newDeviceState
      }
   }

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
      override val type = SystemMonitoringEventType.ScreenEvent
      /**
       * Declared in the body, so it is left out of equals, hashCode and toString; copy() runs this
       * initializer again and the copy gets a new id while keeping the original timeStamp.
       */
      override val eventId: Long = eventCounter.getAndIncrement()
   }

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
      override val type = SystemMonitoringEventType.ValraRenEvent
      /**
       * As in ScreenEvent, excluded from equality and renewed by copy().
       */
      override val eventId: Long = eventCounter.getAndIncrement()
   }

}
