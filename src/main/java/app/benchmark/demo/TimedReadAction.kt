/*
 * Starts the read benchmark through launchWithPrepare, with TimedReadDefaults preparing the
 * parameter and TimedReadCollector as the collector.
 */
package app.benchmark.demo

import kotlinx.coroutines.CoroutineScope
import app.lane.ConsoleLog

internal class TimedReadAction(
  private val scope: CoroutineScope,
  private val logLines: ConsoleLog.LogLines,
) : () -> Unit {
  override fun invoke() {
    BenchmarkDemo.launchWithPrepare(
      scope = scope,
      logLines = logLines,
      tenMs = 1000,
      prepare = ::TimedReadDefaults,
      collector = ::TimedReadCollector,
    )
  }
}
