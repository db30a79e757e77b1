package app.benchmark.demo

import flows.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.clientconfig.DcmRepositories
import dcm.mapServiceFlowD

/**
 * Takes every DcmRepositories entry and ends when awaitFirst on the result returns.
 */
internal suspend fun TimedEventCollector(param: SystemMonitoringParameter) {
  mapServiceFlowD(entries = DcmRepositories.entries(), param = param).awaitFirst()
}
