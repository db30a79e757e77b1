package hardware

import app.hardware.ConnectionState
import cache.ConfigHolder
import io.reactivex.rxjava3.core.Observable

/**
 * The device's hardware context: the platform hands its network connectivity in through
 * [setNetworkConnectivity], and readers take it from [instance].
 */
abstract class HardwareServiceClientContext {

    var networkConnectivity: Observable<ConnectionState> = Observable.empty()
        private set

    fun setNetworkConnectivity(connectivity: Observable<ConnectionState>) {
        networkConnectivity = connectivity
    }

    companion object {
        private val holder = ConfigHolder<HardwareServiceClientContext>()

        var instance: HardwareServiceClientContext
            get() = holder.value
            set(value) {
                holder.value = value
            }
    }
}
