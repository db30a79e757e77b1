package device

import app.hardware.AndroidDeviceIDs

/**
 * What identifies this device to other apps: the installation's device id and the client type
 * (the global application model), as MainApplication's AndroidDeviceIDs hold them.
 */
data class DeviceInfo(val physicalDeviceId: String, val clientType: String) {
    companion object {
        fun current(): DeviceInfo = AndroidDeviceIDs.getInstance().let { DeviceInfo(it.deviceId, it.globalApplicationModel) }
    }
}
