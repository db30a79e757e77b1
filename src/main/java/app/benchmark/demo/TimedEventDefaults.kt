/*
 * Supplies a SystemMonitoringParameter built entirely from its constructor defaults.
 */
package app.benchmark.demo

import app.monitoring.context.SystemMonitoringParameter

internal suspend fun TimedEventDefaults(): SystemMonitoringParameter =
  SystemMonitoringParameter()
