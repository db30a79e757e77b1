/*
 * Returns a handler that, on each call, launches a 50-round timed run that requests Int.MAX_VALUE
 * now-on-TV items with one prepared SystemMonitoringParameter. No trailing Unit is needed, because
 * a lambda expected to return Unit ignores its last value.
 */
package app.benchmark.demo

import app.lane.ConsoleLog
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadNowOnTvItems
import app.rx.extensions.awaitFirst
import kotlinx.coroutines.CoroutineScope

internal fun MediumBatchLaunch(
    scope: CoroutineScope,
    lines: ConsoleLog.LogLines,
): () -> Unit = {
    BenchmarkDemo.launchWithPrepare(
        scope,
        lines,
        count = 50,
        prepare = {
            SystemMonitoringParameter()
        },
    ) { state ->
        CacheRepository.nowOnTvCache().loadNowOnTvItems(
            count = Int.MAX_VALUE,
            monitoringParams = state,
        ).awaitFirst()
    }
}
