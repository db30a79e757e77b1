/*
 * Builds a DeviceInfo whose brand, model and OS fields are filled only for three recognised models
 * and are null for every other device.
 */
package app.hardware

suspend fun AndroidDeviceIDs.getDDDDeviceIDs(deviceCode: String? = null): DeviceInfo {
    val knownModel =
        model == "OTT-G1" || model == "GarbeLor ONE" || model == "GarbeLor One (2. Generation)"
    val brand = if (knownModel) manufacturer else null
    // For OTT-G1 the hardware version is appended after a dash unless it is null or blank.
    val deviceModel = when (model) {
        "OTT-G1" -> "$product${lazyProps.getHardwareVersion().let { if (it.isNullOrBlank()) "" else "-$it" }}"
        "GarbeLor ONE" -> product
        "GarbeLor One (2. Generation)" -> product
        else -> null
    }
    val deviceOSType = if (knownModel) "Android" else null
    val deviceOSTypeVersion = if (knownModel) "STBAndroid" else null
    // A passed deviceCode always wins; otherwise Amazon devices get FireTV and other unknown ones
    // AndroidTV.
    val code = deviceCode ?: if (knownModel) device else if (manufacturer == "Amazon") "FireTV" else "AndroidTV"
    return DeviceInfo(brand, deviceModel, deviceOSType, deviceOSTypeVersion, code)
}
