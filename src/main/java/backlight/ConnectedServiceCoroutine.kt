package backlight

import app.rx.extensions.awaitFirst
import app.rx.extensions.logObservable
import device.callback.DeviceConnection

internal suspend fun connectedServiceCoroutine(
    connection: DeviceConnection,
    address: String,
    block: suspend (DeviceConnection) -> Unit
) {
    connection.connect()
    val source = BacklightComponent.createConnectionObservable(
        connection,
        address,
        EventClock.tag(BacklightComponent)
    )
    // Suspends until the first Connected state arrives, then runs block once with this connection;
    // later states are ignored.
    logObservable(source, EventClock.tag(BacklightComponent))
        .filter { it is BacklightComponent.ConnectionState.Connected }
        .map { connection }
        .awaitFirst()
        .let { block.invoke(it) }
}
