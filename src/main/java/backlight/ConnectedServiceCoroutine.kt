/*
 * Connects the device service and waits for its connection stream to report Connected. It then
 * runs the given suspending block with that same connection.
 */
package backlight

import app.rx.extensions.awaitFirst
import app.rx.extensions.logObservable
import device.callback.T4hService as DeviceConnection

internal suspend fun connectedServiceCoroutine(
    connection: DeviceConnection,
    address: String,
    block: suspend (DeviceConnection) -> Unit
) {
    connection.connect()
    val source = BacklightComponent.createConnectionObservable(
        connection,
        address,
        BacklightComponent.tag()
    )
    // Other states are dropped, and the block receives the connection object rather than the
    // state.
    logObservable(source, BacklightComponent.tag())
        .filter { it is BacklightComponent.ConnectionState.Connected }
        .map { connection }
        .awaitFirst()
        .let { block.invoke(it) }
}
