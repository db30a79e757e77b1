/*
 * Waits half a second, then connects the device. It maps the returned id to a known profile and
 * logs that profile.
 */
package backlight

import device.callback.T4hService as DeviceConnection
import kotlinx.coroutines.delay

internal suspend fun profileEventCoroutine(connection: DeviceConnection, address: String) {
    delay(500)
    val profileId = BacklightComponent.connectDevice(connection, address)
    val profile = BacklightComponent.findProfile(BacklightComponent.profiles(), profileId)
    BacklightComponent.logProfileEvent(profile)
}
