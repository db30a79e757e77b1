/*
 * Starts the search benchmark through launchWithPrepare, with TimedSearchDefaults preparing the
 * parameter and TimedSearchCollector as the collector.
 */
package app.benchmark.demo

import kotlinx.coroutines.CoroutineScope
import app.lane.ConsoleLog

internal class TimedSearchAction(
  private val scope: CoroutineScope,
  private val logLines: ConsoleLog.LogLines,
) : () -> Unit {
  override fun invoke() {
    BenchmarkDemo.launchWithPrepare(
      scope = scope,
      logLines = logLines,
      tenMs = 1000,
      prepare = ::TimedSearchDefaults,
      collector = ::TimedSearchCollector,
    )
  }
}
