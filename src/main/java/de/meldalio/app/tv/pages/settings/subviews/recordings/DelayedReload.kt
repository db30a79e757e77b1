/*
 * Resets the cache for the given monitoring parameter. Once the reset completes and a further 600
 * ms have passed, it emits on the reload subject so that subscribers can refresh. Errors are only
 * logged through LogErrorConsumer and then swallowed by the empty error callback, so a failed
 * reset emits no reload.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.subjects.PublishSubject
import de.meldalio.util.log.Logger
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import java.util.concurrent.TimeUnit

internal class DelayedReload(
    private val codeId: SystemMonitoringParameter,
    private val reloadSubject: PublishSubject<Unit>
) : () -> Unit {

    override operator fun invoke() {
        val tag = ChannelManagementComponent.logTag
        val printer = Logger.printer
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer(tag, "onCustomReset", null, null, null)
        }

        // doOnComplete sits after delay, so the reload signal fires 600 ms after the reset
        // finishes, not when it starts.
        CacheRepository.reset(codeId)
            .delay(600L, TimeUnit.MILLISECONDS)
            .doOnComplete { completeReload(reloadSubject) }
            .doOnError(LogErrorConsumer)
            .subscribe({ }, { })
    }

    /**
     * Emits the reload signal first and only then logs onComplete at debug level.
     */
    private fun completeReload(reloadSubject: PublishSubject<Unit>) {
        reloadSubject.onNext(Unit)
        val tag = ChannelManagementComponent.logTag
        val printer = Logger.printer
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer(tag, "onComplete", null, null, null)
        }
    }
}
