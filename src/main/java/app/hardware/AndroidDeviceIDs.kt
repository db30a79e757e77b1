/*
 * Holds one process-wide record of the device's identity, OS and app version values, built by
 * create, which stores it for later getInstance calls; those calls throw until create has run.
 * Three values (MAC address, hardware version and boot reason) come from suspend callbacks in
 * LazyProps and are kept once fetched. toString prints the identity values for logs.
 * getHardwareVersionCode maps a model and manufacturer to a version-code string without reading
 * the stored record.
 */
package app.hardware

import de.meldalio.errorhandling.ConfigurationException
import de.meldalio.net.http.client.RestClient

/**
 * Because the constructor is private, create is the only way to build one, and it also stores the
 * result as the singleton.
 */
class AndroidDeviceIDs private constructor(
    val apiLevel: String,
    val device: String,
    val deviceId: String,
    val globalApplicationModel: String,
    val isFireTvDevice: Boolean,
    val manufacturer: String,
    val model: String,
    val product: String,
    val release: String,
    val reportDataModelVersion: String,
    private val versionCode: Int,
    val versionName: String,
    val deviceName: String,
    val chipID: String?,
    val serialNumber: String?,
    val firmwareVersion: String?,
    val lazyProps: LazyProps,
) {
    val appName: String = "GarbeLor"
    /**
     * Derived from isFireTvDevice at construction and read only by toString.
     */
    private val osName: String = if (isFireTvDevice) "Fire OS" else "Android"
    /**
     * Joined with a colon, e.g. manufacturer "Amazon" and model "OTT-G1" give "Amazon:OTT-G1".
     */
    val manufacturerAndModel: String
        get() = "$manufacturer:$model"
    /**
     * Read from RestClient on every access rather than stored here.
     */
    val userAgent: String
        get() = RestClient.userAgent

    // The chip ID is masked in the output.
    override fun toString(): String {
        // versionCode is private, so this string is the only place the class shows it; lazyProps
        // values and manufacturerAndModel are left out.
        return "$TAG:\n" +
                "apiLevel: $apiLevel\n" +
                "appName: $appName\n" +
                "chipID: xxxxxx\n" +
                "device: $device\n" +
                "deviceId: $deviceId\n" +
                "deviceName: $deviceName\n" +
                "firmwareVersion: $firmwareVersion\n" +
                "globalApplicationModel: $globalApplicationModel\n" +
                "isFireTvDevice: $isFireTvDevice\n" +
                "manufacturer: $manufacturer\n" +
                "model: $model\n" +
                "osName: $osName\n" +
                "product: $product\n" +
                "release: $release\n" +
                "reportDataModelVersion: $reportDataModelVersion\n" +
                "serialNumber: $serialNumber\n" +
                "userAgent: $userAgent\n" +
                "versionCode: $versionCode\n" +
                "versionName: $versionName\n"
    }

    // Values are fetched once through the callbacks and then cached.
    class LazyProps(
        private val cbMacAddress: suspend () -> String? = { null },
        private val cbHardwareVersion: suspend () -> String? = { null },
        private val cbBootReason: suspend () -> String? = { null },
    ) {
        // A null field means not yet fetched, so a callback that returns null is called again on
        // the next request instead of that null being kept.
        private var hardwareVersion: String? = null
        private var macAddress: String? = null
        private var bootReason: String? = null

        // Returns the stored value if there is one, otherwise awaits the callback and stores its
        // result; the other two getters work the same way.
        suspend fun getBootReason(): String? {
            return bootReason ?: cbBootReason().also {
                bootReason = it
            }
        }

        suspend fun getHardwareVersion(): String? {
            return hardwareVersion ?: cbHardwareVersion().also {
                hardwareVersion = it
            }
        }

        suspend fun getMacAddress(): String? {
            return macAddress ?: cbMacAddress().also {
                macAddress = it
            }
        }
    }

    companion object {
        /**
         * Stays null until create runs.
         */
        private var instance: AndroidDeviceIDs? = null

        fun getInstance(): AndroidDeviceIDs {
            // Every caller, including the DeviceChecks extensions, gets this exception if create
            // has not been called yet.
            return instance ?: throw ConfigurationException("The configuration for AndroidDeviceIDs is not complete.")
        }

        /**
         * Lets callers test for setup before calling getInstance, which would otherwise throw.
         */
        fun isInitialized(): Boolean = instance != null

        fun create(
            apiLevel: String,
            device: String,
            deviceId: String,
            globalApplicationModel: String,
            isFireTvDevice: Boolean,
            manufacturer: String,
            model: String,
            product: String,
            release: String,
            reportDataModelVersion: String,
            versionCode: Int,
            versionName: String,
            deviceName: String,
            chipID: String?,
            serialNumber: String?,
            firmwareVersion: String?,
            lazyProps: LazyProps,
        ): AndroidDeviceIDs {
            // Each call builds a new record and replaces the stored one, so getInstance afterwards
            // returns the latest.
            return AndroidDeviceIDs(
                apiLevel = apiLevel,
                device = device,
                deviceId = deviceId,
                globalApplicationModel = globalApplicationModel,
                isFireTvDevice = isFireTvDevice,
                manufacturer = manufacturer,
                model = model,
                product = product,
                release = release,
                reportDataModelVersion = reportDataModelVersion,
                versionCode = versionCode,
                versionName = versionName,
                deviceName = deviceName,
                chipID = chipID,
                serialNumber = serialNumber,
                firmwareVersion = firmwareVersion,
                lazyProps = lazyProps,
            ).also {
                instance = it
            }
        }

        /**
         * Model names must match exactly, including case: "GarbeLor ONE" gives "2.00T_G6". Model
         * checks come before the manufacturer check. Other Amazon devices get "2.00T_AMZ", and all
         * remaining devices get "2.00T_ATV". Keep these strings in line with the isModel checks.
         */
        fun getHardwareVersionCode(model: String, manufacturer: String): String {
            return when {
                model == "OTT-G1" -> "2.00T_G1"
                model == "GarbeLor ONE" -> "2.00T_G6"
                model == "GarbeLor One (2. Generation)" -> "2.00T_G7"
                model == "GarbeLor Stick (2. Generation)" -> "2.00T_G8V"
                model == "GarbeLor One (3. Generation)" -> "2.00T_G8C"
                // Reached only when no model string matches, e.g. model "GarbeLor one" from
                // manufacturer "Amazon" gives "2.00T_AMZ" because its case differs from "GarbeLor
                // ONE".
                manufacturer == "Amazon" -> "2.00T_AMZ"
                else -> "2.00T_ATV"
            }
        }
    }
}
