/*
 * Holds a suspend lambda that reads mac from a PowerModeServiceConnection receiver.
 */
package backlight

import app.powermode.PowerModeServiceConnection as SecondaryRemoteDevice

private class RemoteMacFromAidlSecond {
    val block: suspend SecondaryRemoteDevice.() -> String = { mac }
}
