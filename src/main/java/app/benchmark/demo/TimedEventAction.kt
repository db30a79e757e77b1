/*
 * Starts the event benchmark through launchWithPrepare with TimedEventDefaults and
 * TimedEventCollector; its tenMs of 10000 is ten times the other actions' value.
 */
package app.benchmark.demo

import kotlinx.coroutines.CoroutineScope
import app.lane.ConsoleLog

internal class TimedEventAction(
  private val scope: CoroutineScope,
  private val logLines: ConsoleLog.LogLines,
) : () -> Unit {
  override fun invoke() {
    BenchmarkDemo.launchWithPrepare(
      scope = scope,
      logLines = logLines,
      tenMs = 10000,
      prepare = ::TimedEventDefaults,
      collector = ::TimedEventCollector,
    )
  }
}
