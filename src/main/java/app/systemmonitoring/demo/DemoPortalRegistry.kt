/*
 * Bundles the five system-monitoring demo registrations into one BaseModule.
 */
package app.systemmonitoring.demo

import app.base.BaseModule

class DemoPortalRegistry: BaseModule(
    GlobalErrorHandlingDemoRegistration(),
    SystemMonitoringBenchmarkDemoRegistration(),
    TaggingMetaDataDemoRegistration(),
    SystemMonitoringUIContextDemoRegistration(),
    SystemMonitoringUIContextDemo2Registration(),
)
