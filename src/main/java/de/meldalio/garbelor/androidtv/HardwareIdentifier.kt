package de.meldalio.garbelor.androidtv

import android.content.Context
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelG1
import app.powermode.AssistManagerG1
import app.powermode.getBootReason
import app.powermode.getHardwareVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import systemprops.SystemPropertiesAccess.SystemPropertyReader
import java.net.NetworkInterface

/**
 * Reads the box's own identifiers for AndroidDeviceIDs: serial number, MAC address, firmware
 * version, and the hardware version and boot reason that only the G1 box's assist service reports.
 */
object HardwareIdentifier {
    /** Stands for a value the device does not report. */
    const val unavailableValue = "unavailable"

    val firmwareVersion: String
        get() = SystemPropertyReader.getSdmcFirmwareVersion()

    /** The serial number, or null where the system does not expose it. */
    fun getPlaceholder(): String? = SystemPropertyReader.getProperty("ro.serialno")

    /** The MAC address of the wired interface, else of the wireless one, as "aa:bb:cc:dd:ee:ff". */
    suspend fun getPlaceholderAsync(context: Context): String? = withContext(Dispatchers.IO) {
        runCatching {
            listOf("eth0", "wlan0").firstNotNullOfOrNull { name ->
                NetworkInterface.getByName(name)?.hardwareAddress
                    ?.joinToString(":") { "%02x".format(it) }
            }
        }.getOrNull()
    }

    /** Only the G1 box reports a hardware version (through its assist service). */
    suspend fun getHardwareVersion(context: Context): String? =
        if (AndroidDeviceIDs.isModelG1) AssistManagerG1(context).getHardwareVersion() else null

    /** Only the G1 box reports a boot reason (through its assist service). */
    suspend fun getBootReason(context: Context): String? =
        if (AndroidDeviceIDs.isModelG1) AssistManagerG1(context).getBootReason() else null
}
