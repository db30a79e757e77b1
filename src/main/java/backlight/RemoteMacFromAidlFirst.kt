/*
 * Holds a suspend lambda that reads mac from a PropertyServiceConnection receiver.
 */
package backlight

import app.powermode.PropertyServiceConnection as RemoteDevice

private class RemoteMacFromAidlFirst {
    val block: suspend RemoteDevice.() -> String = { mac }
}
