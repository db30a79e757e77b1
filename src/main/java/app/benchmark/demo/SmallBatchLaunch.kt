/*
 * Returns a handler that, on each call, launches a 100-round timed run that loads 15 now-on-TV
 * items per round. It has twice MediumBatchLaunch's rounds but a far smaller request than that
 * launcher's Int.MAX_VALUE.
 */
package app.benchmark.demo

import app.lane.ConsoleLog
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadNowOnTvItems
import app.rx.extensions.awaitFirst
import kotlinx.coroutines.CoroutineScope

internal fun SmallBatchLaunch(
    scope: CoroutineScope,
    lines: ConsoleLog.LogLines,
): () -> Unit = {
    BenchmarkDemo.launchWithPrepare(
        scope,
        lines,
        count = 100,
        prepare = {
            SystemMonitoringParameter()
        },
    ) { state ->
        CacheRepository.nowOnTvCache().loadNowOnTvItems(
            count = 15,
            monitoringParams = state,
        ).awaitFirst()
    }
}
