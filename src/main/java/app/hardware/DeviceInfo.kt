/*
 * Carries optional brand, model, OS name and type strings plus a required device code. The
 * companion reads the system display metrics to report the screen resolution.
 */
package app.hardware

data class DeviceInfo(
    val deviceBrand: String?,
    val deviceModel: String?,
    val deviceOsName: String?,
    val deviceType: String?,
    val deviceCode: String,
) {
    override fun toString() = "DDDDeviceIDs(deviceBrand=$deviceBrand, deviceModel=$deviceModel, deviceOsName=$deviceOsName, deviceType=$deviceType, deviceCode=$deviceCode)"

    companion object {
        /** The display's size in pixels as "WIDTHxHEIGHT". */
        fun displayResolution(): String? =
            android.content.res.Resources.getSystem().displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }
    }
}
