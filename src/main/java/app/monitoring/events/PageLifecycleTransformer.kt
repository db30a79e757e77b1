package app.monitoring.events

import Gc.g_2
import Gc.j_2
import Jc.k_2
import Jc.m_2
import app.configuration.AppContext
import app.configuration.ConfigurationRegistry
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendScreenView
import de.meldalio.systemmonitoring.tag
import de.meldalio.util.log.Logger

/**
 * Builds two outputs from one source: events tagged with forwarding flags from the configured
 * rule, and screen-view reports for root page entries.
 */
object PageLifecycleTransformer : k_2<g_2<out MonitoringEvent>, j_2<PageLifecycleEvent>> {

    override fun apply(source: g_2<out MonitoringEvent>) : j_2<PageLifecycleEvent> {
        return pageLifecycleStream(source)
    }

    /**
     * Both branches read the same source independently, so each page lifecycle event reaches the
     * rule mapper, and a root page entry also reaches the reporter.
     */
    private fun pageLifecycleStream(source: g_2<out MonitoringEvent>): g_2<PageLifecycleEvent> {
        val pageLifecycleFromQueue = source.x0(PageLifecycleEvent::class.java).c1(PageLifecycleRuleMapper)

        val pageLifecycleDataForwardable = source.x0(PageLifecycleEvent::class.java)
                .b0(PageEnterRootFilter).c1(PageLifecycleReporter)

        return g_2.p0(pageLifecycleFromQueue, pageLifecycleDataForwardable)
    }

    /**
     * Only EnterPage events on the "root" layer pass; a null pageLifecycleData fails, since null
     * == "root" is false.
     */
    object PageEnterRootFilter : m_2<PageLifecycleEvent> {
        override fun test(it: PageLifecycleEvent)
                = it.pageLifecycleReason == SystemMonitoring.PageLifecycleReason.EnterPage
                && it.pageLifecycleData?.layer == "root"
    }

    object PageLifecycleRuleMapper : k_2<PageLifecycleEvent, j_2<PageLifecycleEvent>> {
        override fun apply(pageLifecycleEvent: PageLifecycleEvent) = toMonitoringRule(pageLifecycleEvent)
        // Apply Monitoring rules
        private fun toMonitoringRule(pageLifecycleEvent: PageLifecycleEvent): g_2<PageLifecycleEvent> {
            // The rule is looked up with the fixed key "unsigned", so every event with the same
            // reason gets the same flags.
            val monitoringRule = ConfigurationRegistry.getInstance(AppContext)
                    .getPageLifecycleRule(pageLifecycleEvent.pageLifecycleReason, "unsigned")
            Logger.v(SystemMonitoring.tag(), "PageLifecycle - monitoringRule: $monitoringRule")
            // Only the four forwardTo flags are replaced; every other field is kept from the
            // incoming event by copy.
            return g_2.m0(pageLifecycleEvent.copy(
                    forwardToInstrumentation = monitoringRule.forwardToInstrumentation,
                    forwardToTealium = monitoringRule.forwardToTealium,
                    forwardToUI = monitoringRule.forwardToUI,
                    forwardToYoubora = monitoringRule.forwardToYoubora
            ))
        }
    }

    object PageLifecycleReporter : k_2<PageLifecycleEvent, j_2<PageLifecycleEvent>> {

        override fun apply(pageLifecycleEvent: PageLifecycleEvent) = reportPageLifecycle(pageLifecycleEvent)
        private fun reportPageLifecycle(pageLifecycleEvent: PageLifecycleEvent): j_2<PageLifecycleEvent> {
            // Missing data falls back to GlobalClassIDs.Unknown, so a screen view is still sent,
            // titled from that ID.
            val classID = pageLifecycleEvent.pageLifecycleData?.classID ?: GlobalClassIDs.Unknown
            // Intent is null when pageLifecycleData is null; correlation id and timestamp always
            // come from the event itself.
            SystemMonitoringEvents.sendScreenView(screenName = classID.getTitle(),
                    intent = pageLifecycleEvent.pageLifecycleData?.voiceIntentPayloadType,
                    correlationId = pageLifecycleEvent.correlationId,
                    timestamp = pageLifecycleEvent.timeStamp)
            return g_2.u0()
        }
    }
}
