/*
 * Reads Android system properties through reflection on the hidden SystemProperties class and
 * derives version and display values from them. getProperty and getBooleanProperty look up the
 * class and method again on every call. When reflection fails or yields nothing usable, they
 * return the caller's default. They log such failures through Logger when an error logger is set
 * and the level permits. IllegalArgumentException is the one exception passed on to the caller.
 * The version, number and display getters build on getProperty.
 */
package systemprops

import android.annotation.SuppressLint
import android.os.Build
import de.meldalio.util.log.Logger

interface SystemPropertiesAccess {
    companion object SystemPropertyReader {

        // android.os.SystemProperties is a hidden API and is reached via reflection
        @SuppressLint("PrivateApi")
        fun getProperty(key: String, defaultValue: String? = null): String? {
            return try {
                val spClass = Class.forName("android.os.SystemProperties")
                val getMethod = spClass.getMethod("get", String::class.java)
                // The method is static, so the receiver passed to invoke is ignored; a blank
                // result counts as absent and yields defaultValue.
                val value = getMethod.invoke(spClass, key) as? String
                if (value.isNullOrBlank()) defaultValue else value
            } catch (e: IllegalArgumentException) {
                throw e
            } catch (e: Exception) {
                val errorLogger = Logger.errorLogger
                if (errorLogger != null && Logger.level <= Logger.Level.ERROR) {
                    errorLogger(TAG, "Error while reading system properties.", e, null, null)
                }
                defaultValue
            }
        }

        @SuppressLint("PrivateApi")
        fun getBooleanProperty(key: String, defaultValue: Boolean): Boolean {
            return try {
                val spClass = Class.forName("android.os.SystemProperties")
                val getBooleanMethod = spClass.getMethod("getBoolean", String::class.java, Boolean::class.java)
                getBooleanMethod.invoke(spClass, key, defaultValue) as? Boolean ?: defaultValue
            } catch (e: IllegalArgumentException) {
                throw e
            } catch (e: Exception) {
                val errorLogger = Logger.errorLogger
                if (errorLogger != null && Logger.level <= Logger.Level.ERROR) {
                    errorLogger(TAG, "Error while reading system properties.", e, null, null)
                }
                defaultValue
            }
        }

        /**
         * The first non-null value wins. getProperty returns null for a missing or blank key, so a
         * blank first property falls through to the odm one and then to Build.VERSION.INCREMENTAL.
         */
        fun getSdmcFirmwareVersion(): String = getProperty("ro.sdmc.firmware.ver")
            ?: getProperty("ro.odm.sdmc.firmware.ver")
            ?: Build.VERSION.INCREMENTAL

        fun getIncrementalVersion(): String = Build.VERSION.INCREMENTAL

        fun getNesSwVersion(): String? = getProperty("ro.nes.sw.version")
        fun getOemSwVersion(): String? = getProperty("ro.oem.sw.version")

        /**
         * Returns toLongOrNull applied to the property, or defaultValue when the property is missing,
         * blank, or toLongOrNull gives null.
         */
        fun getNumberProperty(key: String, defaultValue: Long): Any {
            // For example "123" gives 123L, while "12a" or a missing key gives defaultValue.
            return getProperty(key)?.let { it.toLongOrNull() }
                ?: defaultValue
        }

        fun getDisplaySize(): String? {
            return getProperty("vendor.display-size")
        }

        /** The display size the vendor's system property gives (the display-metrics demo's resolution line). */
        fun getSystemProp(): String? = getDisplaySize()

    }


}
