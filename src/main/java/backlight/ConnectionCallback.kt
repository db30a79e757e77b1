/*
 * Bridges the device status listener into an Rx emitter of connection states. Only the connected
 * event is forwarded, and every other status callback is ignored.
 */
package backlight

import device.callback.DeviceStatusListener
import io.reactivex.rxjava3.core.ObservableEmitter

internal class ConnectionCallback(
    private val emitter: ObservableEmitter<BacklightComponent.ConnectionState>
) : DeviceStatusListener.Stub() {
    override fun onDataReceived(characteristic: String, data: ByteArray) {}
    override fun onCodeReceived(code: Int) {}
    override fun onConnected() { emitter.onNext(BacklightComponent.ConnectionState.Connected) }
    override fun onClosed() {}
    override fun onDisconnected() {}
    override fun onError() {}
    override fun onReady() {}
    override fun onStopped() {}
}
