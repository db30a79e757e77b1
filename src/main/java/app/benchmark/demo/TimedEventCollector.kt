/*
 * Maps the CTS config flow with mapServiceFlowD under the given monitoring parameter, then awaits
 * its first value.
 */
package app.benchmark.demo

import app.rx.extensions.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowD

internal suspend fun TimedEventCollector(param: SystemMonitoringParameter) {
  DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams = param).awaitFirst()
}
