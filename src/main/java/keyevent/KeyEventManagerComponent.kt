/*
 * Turns raw key events into VirtualKeyEvents and fans them out through one EventChannel. On
 * construction a device-specific source is chosen; its mapped stream is filtered, throttled per
 * key via publishDelayedSwitch, moved to the main thread and sent to the channel. sendVirtualKey
 * sends synthetic presses to the same channel directly.
 */
package keyevent

import app.configuration.AppContext
import app.coroutines.launchOnMain as launch
import app.events.EventChannel
import app.hardware.AndroidDeviceIDs
import app.rx.extensions.publishDelayedSwitch
import app.settings2.toComposeScope
import app.settings2.toKeyEventFlags
import codec.StopWatch
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceBase
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal class KeyEventManagerComponent(
    private val keysObservable: Observable<KeyEventData>
) : KeyEventManager {

    /**
     * Only processKeyEvent sends here; listeners and added channels attach to it.
     */
    private val channel = EventChannel<VirtualKeyEvent>()
    private val mutex = Mutex()
    private var subscription: Disposable? = null
    /**
     * When set, it decides every key's timeout, bypassing the table and default.
     */
    private var sampleRateOverride: ((KeyCodeConfig) -> Duration)? = null


    /**
     * Stream and synthetic events both end here; the logged time covers only channel.send.
     */
    private fun processKeyEvent(keyEvent: VirtualKeyEvent) {
        if (AppContext.toComposeScope().toKeyEventFlags().enabled) {
            Logger.d(TAG) {
                "start processing '$keyEvent'"
            }
        }

        val stopWatch = StopWatch().start()
        channel.send(keyEvent)

        if (AppContext.toComposeScope().toKeyEventFlags().enabled) {
            Logger.d(TAG) {
                "end processing '$keyEvent', time: ${stopWatch.elapsedMillis()}"
            }
        }
    }


    /**
     * Timeout example without override: GUIDE_KEY gets 400 ms and any unlisted key gets 80 ms.
     */
    private fun setSource(keyEventSource: KeyEventSourceBase) {
        Logger.i(TAG) { "setSource with ${keyEventSource::class.simpleName}" }
        // Dispose first so two sources never feed the channel at once.
        subscription?.dispose()
        subscription = keyEventSource.mapSource(keysObservable)
            .filter {
                it.virtualKey != KeyCodeConfig.SHIFTLEFT_KEY &&
                    it.virtualKey != KeyCodeConfig.ALTLEFT_KEY
            }
            .publishDelayedSwitch(
                timeout = { keyEvent ->
                    sampleRateOverride?.invoke(keyEvent.virtualKey)
                        ?: defaultSampleRates[keyEvent.virtualKey]
                        ?: defaultSampleRate
                },
                isDownSelector = { it.isDown }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { processKeyEvent(it) }
            .subscribe()
    }


    /**
     * Placed after the fields, so they are initialized before the stream starts.
     */
    init {
        setSource(KeyEventSourceSelector.select(AndroidDeviceIDs.getInstance()))
    }

    /**
     * Bypasses the stream, so the shift/alt filter and throttling do not apply.
     */
    override fun sendVirtualKey(key: KeyCodeConfig) {
        launch {
            mutex.withLock {
                processKeyEvent(
                    VirtualKeyEvent(
                        character = null,
                        virtualKey = key,
                        action = KeyEventAction.Down
                    )
                )
                // The lock is held across the delay, so concurrent calls cannot interleave their
                // down/up pairs.
                delay(5)
                processKeyEvent(
                    VirtualKeyEvent(
                        character = null,
                        virtualKey = key,
                        action = KeyEventAction.Up
                    )
                )
            }
        }
    }

    /**
     * Last caller wins; the remover clears the slot only if it still holds this function, so a
     * stale remover keeps a newer override, but an older one is never restored.
     */
    override fun setSampleRate(sampleRate: (KeyCodeConfig) -> Duration): () -> Unit {
        sampleRateOverride = sampleRate
        return { if (sampleRateOverride == sampleRate) sampleRateOverride = null }
    }

    override fun addListener(
        id: String,
        listener: (VirtualKeyEvent) -> Boolean
    ): () -> Unit = channel.addBeforeListener(id, listener)

    override fun addChannel(channel: EventChannel<VirtualKeyEvent>): () -> Unit =
        this.channel.registerChannel(channel)

    companion object {
        private val defaultSampleRates = hashMapOf(
            KeyCodeConfig.GUIDE_KEY to 400.milliseconds,
            KeyCodeConfig.INFO_KEY to 400.milliseconds,
            KeyCodeConfig.OPTION_KEY to 400.milliseconds,
        )

        private val defaultSampleRate = 80.milliseconds
    }
}
