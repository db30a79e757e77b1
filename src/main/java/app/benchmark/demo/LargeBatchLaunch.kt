/*
 * Returns a handler that, on each call, launches a 1000-round timed loadChannels run that neither
 * forces an update nor asks for an immediate result.
 */
package app.benchmark.demo

import app.lane.ConsoleLog
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.rx.extensions.awaitFirst
import kotlinx.coroutines.CoroutineScope

internal fun LargeBatchLaunch(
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
        CacheRepository.loadChannels(
            forceUpdate = false,
            immediateResult = false,
            state,
        ).awaitFirst()
        // Drops the loaded channels so the lambda returns Unit.
        Unit
    }
}
