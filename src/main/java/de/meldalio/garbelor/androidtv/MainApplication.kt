/*
 * Application entry point that records a cold start when the process is created, installs logging
 * from stored settings and starts Countly analytics when the bootstrap enables it. Later,
 * initialize or awaitInitialized builds the device-identity record once and then starts the app
 * modules for the stored configuration environment. onCreate creates AndroidStorage before any
 * later step reads AndroidStorage.instance.
 */
package de.meldalio.garbelor.androidtv

import android.app.Application
import android.os.Build
import android.util.Log
import app.base.BaseModuleParams
import app.main.content.EnvironmentResIds
import app.main.content.FeatureFlags
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.systemmonitoring.ApplicationStartType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import de.meldalio.util.log.Logger
import deeplink.deviceName
import deeplink.isFireTvDevice
import app.hardware.AndroidDeviceIDs
import kotlinx.serialization.json.Json
import app.log.AndroidLogger
import ly.count.android.sdk.Countly
import app.module.AppModules
import app.storage.AndroidStorage
import app.systemmonitoring.initCountly

class MainApplication : Application() {
    companion object {
        private const val LOG_TAG = "MainApplication"
    }

    /**
     * Fetched afresh on every read, passing HardwareIdentifier.unavailableValue as the fallback
     * argument.
     */
    private val deviceToken get() = AndroidStorage.instance.getOrCreateInstallationId(HardwareIdentifier.unavailableValue)
    /**
     * Module container that initialize starts.
     */
    val store = AppModules()

    override fun onCreate() {
        Log.d(LOG_TAG, "onCreate")

        SystemMonitoringEvents.recordStartType(ApplicationStartType.Cold)

        SystemMonitoringEvents.defaults = SystemMonitoring.SystemMonitoringDefaults.defaults()

        val storage = AndroidStorage.create(applicationContext)
        // Falls back to INFO when storage holds no log level.
        Logger.install(AndroidLogger(storage.logLevel ?: Logger.Level.INFO, true))

        // A locally stored bootstrap wins over the one bundled for the current environment
        val countlyStatus = runCatching {
            // Unknown keys in the bootstrap are ignored, so extra fields don't break decoding. Any
            // exception in this block, such as a missing resource or malformed JSON, yields null
            // and leaves Countly off.
            val json = Json {
                ignoreUnknownKeys = true
                encodeDefaults = true
            }
            // T0 and PreProd share the test bootstrap, and only Prod uses the prod one.
            val bootstrapResId = when (AndroidStorage.instance.configurationEnvironment) {
                ConfigurationEnvironment.Prod -> EnvironmentResIds.prodBootstrap
                ConfigurationEnvironment.T0 -> EnvironmentResIds.testBootstrap
                ConfigurationEnvironment.PreProd -> EnvironmentResIds.testBootstrap
            }
            val bootstrapText = storage.bootstrapJson
                ?: applicationContext.resources.openRawResource(bootstrapResId).bufferedReader().use { it.readText() }
            json.decodeFromString<Bootstrap>(bootstrapText).countly
        }.getOrNull()
        // The bootstrap's enabled flag and the feature flag must both be true, and a null status
        // counts as disabled.
        if (countlyStatus?.enabled == true && FeatureFlags.enableCountly) {
            val countly = Countly.sharedInstance()
            countly.initCountly(this, countlyStatus, deviceToken)
        }

        // super.onCreate runs only after logging and Countly setup.
        super.onCreate()
    }

    /**
     * Device IDs are built before the modules start, and the environment is read from stored
     * settings.
     */
    suspend fun initialize() {
        generateDeviceIDs()
        store.start(BaseModuleParams(context = applicationContext, environment = AndroidStorage.instance.configurationEnvironment))
    }

    /** Waits until the modules have started, starting them if nothing has yet. */
    suspend fun awaitInitialized() = initialize()

    private fun generateDeviceIDs() {
        // The early return makes repeated initialize calls reuse the first identity record.
        if (AndroidDeviceIDs.isInitialized()) return

        val deviceGroup = AndroidDeviceIDs.getHardwareVersionCode(Build.MODEL, Build.MANUFACTURER)
        val androidApi = "API level ${Build.VERSION.SDK_INT}"
        val androidDevice = Build.DEVICE
        // Reads the getter once, so the whole record uses the same token.
        val deviceToken: String = deviceToken
        val isFireTv = isFireTvDevice()
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val platform = Build.PRODUCT
        val releaseVersion = Build.VERSION.RELEASE
        val hwVersion = HardwareIdentifier.getPlaceholder()
        val bootReason = HardwareIdentifier.unavailableValue
        val firmwareVersion = HardwareIdentifier.firmwareVersion
        val versionCode = 105119
        val versionName = "3.141.5119"
        val defaultFirmwareVersion = applicationContext.deviceName()

        // These callbacks are not invoked here; AndroidDeviceIDs receives them and runs them when
        // it needs those values.
        val lazyProperties = AndroidDeviceIDs.LazyProps(
            cbMacAddress = { HardwareIdentifier.getPlaceholderAsync(applicationContext) },
            cbHardwareVersion = { HardwareIdentifier.getHardwareVersion(applicationContext) },
            cbBootReason = { HardwareIdentifier.getBootReason(applicationContext) },
        )

        // Some locals go to parameters with other names: deviceGroup to reportDataModelVersion,
        // defaultFirmwareVersion to deviceName, bootReason to chipID and hwVersion to
        // serialNumber.
        val deviceIDs = AndroidDeviceIDs.create(
            apiLevel = androidApi,
            device = androidDevice,
            deviceId = deviceToken,
            globalApplicationModel = "DT:ATV-AndroidTV",
            isFireTvDevice = isFireTv,
            manufacturer = manufacturer,
            model = model,
            product = platform,
            release = releaseVersion,
            reportDataModelVersion = deviceGroup,
            versionCode = versionCode,
            versionName = versionName,
            deviceName = defaultFirmwareVersion,
            chipID = bootReason,
            serialNumber = hwVersion,
            firmwareVersion = firmwareVersion,
            lazyProps = lazyProperties
        )

        Logger.info(LOG_TAG, "deviceIDs: $deviceIDs")
    }
}
