/*
 * Returns a handler that, on each call, launches a 1000-round timed findLogicalChannel lookup on
 * the channel cache, using one prepared SystemMonitoringParameter.
 */
package app.benchmark.demo

import app.lane.ConsoleLog
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.findLogicalChannel
import app.rx.extensions.awaitFirst
import kotlinx.coroutines.CoroutineScope

internal fun HugeBatchLaunch(
    scope: CoroutineScope,
    lines: ConsoleLog.LogLines,
): () -> Unit = {
    BenchmarkDemo.launchWithPrepare(
        scope,
        lines,
        count = 1000,
        prepare = {
            SystemMonitoringParameter()
        },
    ) { state ->
        CacheRepository.channelCache().findLogicalChannel(
            monitoringParams = state,
        ).awaitFirst()
        // Discards the awaited result so the lambda returns Unit.
        Unit
    }
}
