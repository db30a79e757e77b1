/*
 * Builds the remote-control backlight settings page and talks to the remote through a
 * callback-based client wrapped in suspend functions. The remote's MAC is first read through a
 * model-specific AIDL service. If that fails, it is looked up among bonded Bluetooth devices once
 * the connect permission is granted. With a MAC, the page reads one timeout value from the remote,
 * maps it onto one of four fixed profiles and shows them as radio options; picking one writes all
 * of that profile's values to the remote and reports the choice to system monitoring. Every
 * exchange with the remote runs inside useConnectedService, which opens and closes the connection
 * and logs failures instead of throwing.
 */
package backlight

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import bbcode.FormattedText
import bbcode.appendBBCode
import de.meldalio.android.testing.TestTags
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendRcuProfile
import de.meldalio.util.log.Logger
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelG7
import app.hardware.isModelG8C
import app.infoarea.compose.InfoArea
import app.infoarea.compose.infoArea
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import kotlinx.coroutines.launch
import permissions.hasPermission
import app.channel.ui.RadioGroup
import app.channel.ui.RadioOptionItem
import device.callback.T4hService as RemoteControlClient
import resources.R
import app.powermode.PropertyServiceConnection as G7RemoteMacService
import app.powermode.PowerModeServiceConnection as G8cRemoteMacService
import app.powermode.T4hServiceConnector
import app.ui.Text
import kotlin.coroutines.suspendCoroutine

/**
 * Declares no abstract members and serves as a namespace: the behaviour lives in the companion
 * object, and the nested data classes carry the values exchanged with the remote.
 */
interface BacklightComponent {
    companion object {

        /**
         * Returns a state that starts null and is filled with the remote's MAC, so callers
         * recompose when it arrives. An empty AIDL result switches to the permission path. That
         * path requests BLUETOOTH_CONNECT if it is missing and shows a hint until it is granted,
         * then hands the state to deviceFilterCoroutine.
         */
        @SuppressLint("MissingPermission")
        @Composable
        internal fun rememberRemoteMac(): State<String?> {
            val context = LocalContext.current
            val remoteMac = remember { mutableStateOf<String?>(null) }
            val permissionRequired = remember { mutableStateOf(false) }

            // Keyed on Unit so the lookup is not repeated on recomposition.
            LaunchedEffect(Unit) {
                val mac = getRemoteMacFromAidl(context)
                if (mac.isNotEmpty()) {
                    remoteMac.value = mac
                } else {
                    permissionRequired.value = true
                }
            }

            // This branch is composed only after the AIDL lookup came back empty.
            if (permissionRequired.value) {
                // Seeded with the current grant, so an already granted permission skips the
                // request dialog.
                val permissionGranted = remember {
                    mutableStateOf(hasPermission(context, "android.permission.BLUETOOTH_CONNECT"))
                }
                val permissionLauncher = rememberLauncherForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { granted -> permissionGranted.value = granted }

                if (!permissionGranted.value) {
                    // Launched once while not granted; the launcher result sets permissionGranted,
                    // which recomposes into the else branch.
                    LaunchedEffect(Unit) {
                        permissionLauncher.launch("android.permission.BLUETOOTH_CONNECT")
                    }
                    Text(stringResource(R.string.rcu_backlight_permission_hint))
                } else {
                    // without the AIDL services the remote is looked up among the bonded devices
                    LaunchedEffect(Unit) {
                        // Stays null when no bonded device is the remote, so no options are shown.
                        deviceFilterCoroutine(remoteMac, context)
                    }
                }
            }
            return remoteMac
        }

        /**
         * Returns an empty string, never null, for every failure: an unsupported model, a null
         * answer from the service, or any exception while binding or querying. Callers treat the
         * empty string as no MAC. Each service connection is closed by use before returning.
         */
        internal suspend fun getRemoteMacFromAidl(context: Context): String {
            return runCatching {
                val remoteMac = if (AndroidDeviceIDs.isModelG7()) {
                    G7RemoteMacService(context = context).use {
                        it.getRemoteMACAddress()
                    }
                } else if (AndroidDeviceIDs.isModelG8C()) {
                    G8cRemoteMacService(context = context).use {
                        it.getRemoteMACData()
                    }
                } else {
                    null
                }

                remoteMac ?: ""
            }.getOrDefault("")
        }

        /**
         * Each setter below turns one callback-based client call into a suspend call. It suspends
         * until the callback object holding the continuation resumes it, then returns that
         * RcuSetResponse. Each of the nine setters passes its own callback class.
         */
        internal suspend fun setMotionEventCount(
            client: RemoteControlClient,
            mac: String,
            num: Int
        ): RcuSetResponse = suspendCoroutine { continuation ->
            client.setMotionEventCount(mac, num, SettingCallbackEighth(continuation))
        }

        internal suspend fun setMotionSensor(
            client: RemoteControlClient,
            mac: String,
            hysteresis: Int,
            threshold: Int
        ): RcuSetResponse = suspendCoroutine { continuation ->
            client.setMotionSensor(mac, hysteresis, threshold, SettingCallbackNinth(continuation))
        }

        internal suspend fun setBacklightSeconds(
            client: RemoteControlClient,
            mac: String,
            seconds: Int
        ): RcuSetResponse = suspendCoroutine { continuation ->
            client.setBacklightSeconds(mac, seconds, SettingCallbackFirst(continuation))
        }

        internal suspend fun setBacklightBrightness(
            client: RemoteControlClient,
            mac: String,
            brightness: Int
        ): RcuSetResponse = suspendCoroutine { continuation ->
            client.setBacklightBrightness(mac, brightness, SettingCallbackSecond(continuation))
        }

        internal suspend fun setFadeInTimeout(
            client: RemoteControlClient,
            mac: String,
            timeout: Int
        ): RcuSetResponse = suspendCoroutine { continuation ->
            client.setFadeInTimeout(mac, timeout, SettingCallbackThird(continuation))
        }

        internal suspend fun setFadeOutTimeout(
            client: RemoteControlClient,
            mac: String,
            timeout: Int
        ): RcuSetResponse = suspendCoroutine { continuation ->
            client.setFadeOutTimeout(mac, timeout, SettingCallbackFourth(continuation))
        }

        internal suspend fun setMotionTimeout(
            client: RemoteControlClient,
            mac: String,
            timeout: Int
        ): RcuSetResponse = suspendCoroutine { continuation ->
            client.setMotionTimeout(mac, timeout, SettingCallbackSeventh(continuation))
        }

        internal suspend fun setLightSensorValue(
            client: RemoteControlClient,
            mac: String,
            value: Int
        ): RcuSetResponse = suspendCoroutine { continuation ->
            client.setLightSensorValue(
                mac,
                value,
                SettingCallbackSixth(continuation)
            )
        }

        internal suspend fun setKeyStuckTimeout(
            client: RemoteControlClient,
            mac: String,
            timeout: Int
        ): RcuSetResponse = suspendCoroutine { continuation ->
            client.setKeyStuckTimeout(mac, timeout, SettingCallbackFifth(continuation))
        }

        /**
         * Sends a profile query for the MAC and suspends until the callback resumes with the
         * remote's motion-event-count timeout; findProfile uses that single value to identify the
         * active profile.
         */
        internal suspend fun connectDevice(
            client: RemoteControlClient,
            mac: String
        ): RcuMotionEventCountTimeout = suspendCoroutine { continuation ->
            client.queryProfile(mac, OperationCallback(continuation))
        }

        // Falls back to the standard profile (id 2) when no profile matches the timeout.
        internal fun profiles(): List<RcuProfile> = profiles

        /**
         * Matches only on motionEventCountTimeout.timeout, so the profiles in the list need
         * distinct timeouts. With the built-in list, a reported 59 selects Comfort (id 3) and 42
         * selects Standard. On a list with neither a match nor an id 2, first throws
         * NoSuchElementException.
         */
        internal fun List<RcuProfile>.findProfile(motionCountTimeout: RcuMotionEventCountTimeout): RcuProfile =
            find { p -> p.motionEventCountTimeout.timeout == motionCountTimeout.timeout }
                ?: first { p -> p.id == 2 }

        /**
         * Keeps a T4hServiceConnector open for the duration of block and closes it afterwards
         * through use. Any exception from connecting, from connectedServiceCoroutine or from block
         * is logged and swallowed, so callers cannot tell success from failure.
         */
        internal suspend fun useConnectedService(
            context: Context,
            mac: String,
            block: suspend (RemoteControlClient) -> Unit
        ) {
            runCatching {
                T4hServiceConnector(context).use { client ->
                    connectedServiceCoroutine(client, mac, block)
                }
            }.onFailure { ex -> Logger.error(tag(), ex) { "error while using service." } }
        }

        /**
         * Cold observable: each subscription starts pairing anew, and the ConnectionCallback
         * wrapping the emitter decides what is emitted.
         */
        internal fun createConnectionObservable(
            client: RemoteControlClient,
            mac: String,
            key: String
        ): Observable<ConnectionState> {
            return Observable.create { subscriber: ObservableEmitter<ConnectionState> ->
                client.pair(mac, key, ConnectionCallback(subscriber))
            }
        }

        /**
         * Returns a snapshot of the adapter's bonded devices taken at call time.
         */
        internal fun listBondedDevices(context: Context): List<BluetoothDevice> {
            val btManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = btManager.adapter
            return adapter.bondedDevices.toList()
        }

        /**
         * Shows nothing until the profile read from the remote arrives. If that read fails,
         * useConnectedService logs the error and profileId stays null, so the radio group never
         * appears.
         */
        @Composable
        internal fun showProfileOptions(mac: String) {
            val context = LocalContext.current

            val profileId = remember { mutableStateOf<RcuProfile?>(null) }

            LaunchedEffect(Unit) {
                useConnectedService(context, mac) { client: RemoteControlClient ->
                    profileId.value = profiles.findProfile(connectDevice(client, mac))
                }
            }

            profileId.value?.let { profile ->
                val defScope = rememberCoroutineScope()

                // The order of profiles fixes the option order. Each option id is the profile id
                // as a string, which onSelectionChange matches back by string comparison. An empty
                // hint string yields no description.
                RadioGroup(
                    key = "optionsList",
                    radioOptionItems = profiles.map { p ->
                        RadioOptionItem(
                            id = p.id.toString(),
                            title = stringResource(p.text),
                            description = stringResource(p.hint).ifEmpty { null },
                        )
                    },
                    selectedItemId = profile.id,
                    descriptionTag = 2,
                    onSelectionChange = { selectedId: String ->
                        profiles.find { p -> p.id.toString() == selectedId }?.let { selected ->
                            profileId.value = selected
                            // The write runs asynchronously in the composition's scope. The
                            // selection above has already switched and is not rolled back if the
                            // write fails.
                            defScope.launch {
                                updateProfileRemote(context, mac, selected)
                            }
                            // Runs right after launching, so the event is sent before the write
                            // has finished and whatever its result.
                            logProfileEvent(selected)
                        }
                    },
                    initialFocus = true
                )
            }
        }

        /**
         * Writes all nine settings of p in sequence on one connection, each call waiting for its
         * callback before the next starts. The returned RcuSetResponse values are not checked, so
         * a reported failure does not stop the sequence. An exception does stop it, leaving the
         * remaining settings unwritten, and useConnectedService logs it.
         */
        internal suspend fun updateProfileRemote(context: Context, mac: String, p: RcuProfile) {
            useConnectedService(context, mac) { client: RemoteControlClient ->
                setMotionEventCount(client, mac, p.motionEventCount.num)
                setMotionSensor(
                    client,
                    mac,
                    p.motionSensor.hysteresis,
                    p.motionSensor.threshold
                )

                setBacklightSeconds(client, mac, p.backlight.seconds)
                setBacklightBrightness(client, mac, p.backlightBrightness.brightness)
                setFadeInTimeout(client, mac, p.backlightFadeIn.timeout)
                setFadeOutTimeout(client, mac, p.backlightFadeOut.timeout)
                // Writes the value that findProfile later compares against what connectDevice
                // returns.
                setMotionTimeout(client, mac, p.motionEventCountTimeout.timeout)
                setLightSensorValue(client, mac, p.lightSensor.value)

                setKeyStuckTimeout(client, mac, p.backlightKeyStuck.timeout)
            }
        }

        /** The page as the settings menu shows it. */
        @Composable
        fun content() = showBacklightSettings()

        /**
         * Builds the info area with a BBCode-formatted help text and an empty subtitle; the MAC
         * lookup and profile options are composed inside its content.
         */
        @Composable
        fun showBacklightSettings() {
            val title = stringResource(R.string.rcu_backlight_settings)
            val info = stringResource(R.string.rcu_backlight_info)

            InfoArea.infoArea(
                tag = tag(),
                infoPage = InfoArea.SettingsInfoPage(
                    title = title,
                    subtitle = "",
                    additionalInfoText = FormattedText.Builder().appendBBCode(info).toFormattedText()
                ),
                headline = stringResource(R.string.rcu_backlight_headline),
                description = stringResource(R.string.rcu_backlight_description),
                testTag = TestTags.SETTINGS_REMOTECONTROL_BACKLIGHT_HEADLINE
            ) {
                val remoteMac: String? by rememberRemoteMac()
                // Both null (lookup pending or failed) and empty hide the options.
                if (!remoteMac.isNullOrEmpty()) {
                    // The !! is needed because a delegated property cannot be smart-cast after the
                    // check.
                    showProfileOptions(remoteMac!!)
                }
            }
        }

        /**
         * Writes a debug log line, then sends the profile's id and type to system monitoring. It
         * is called both from a UI selection and from generateProfileEvent.
         */
        internal fun logProfileEvent(profile: RcuProfile) {
            Logger.debug(tag()) { "captureProfileEvent for ${profile}" }

            SystemMonitoringEvents.sendRcuProfile(
                SystemMonitoring.RcuProfileData(
                    id = profile.id,
                    type = profile.type
                )
            )
        }

        /**
         * Reports the remote's current profile without any UI. Only the AIDL lookup is used, so
         * when it yields no MAC the method returns without reporting. A failed query is logged by
         * useConnectedService, and nothing is sent.
         */
        suspend fun generateProfileEvent(context: Context) {
            val mac: String = getRemoteMacFromAidl(context)

            if (mac == "") return

            useConnectedService(context, mac) { client ->
                logProfileEvent(profiles.findProfile(connectDevice(client, mac)))
            }
        }

        /**
         * Four fixed profiles in display order Off, Green, Standard, Comfort. Their
         * motionEventCountTimeout values 57, 58, 60 and 59 are distinct, as findProfile needs, and
         * id 2 is present for its fallback. The success and status fields keep their defaults
         * here.
         */
        private val profiles: List<RcuProfile> = listOf(
            RcuProfile(
                id = 0,
                type = "Off",
                text = R.string.rcu_backlight_item_off_text,
                hint = R.string.rcu_backlight_item_off_hint,
                motionEventCount = RcuMotionEventCount(num = 10),
                motionEventCountTimeout = RcuMotionEventCountTimeout(timeout = 57),
                motionSensor = RcuMotionSensor(hysteresis = 5, threshold = 128),
                lightSensor = RcuLightSensor(value = 0),
                backlightBrightness = RcuBacklightBrightness(brightness = 0),
                backlight = RcuBacklight(seconds = 0),
                backlightFadeIn = RcuBacklightFadeIn(timeout = 0),
                backlightFadeOut = RcuBacklightFadeOut(timeout = 0),
                backlightKeyStuck = RcuBacklightKeyStuck(timeout = 0)
            ),
            RcuProfile(
                id = 1,
                type = "Green",
                text = R.string.rcu_backlight_item_green_text,
                hint = R.string.rcu_backlight_item_green_hint,
                motionEventCount = RcuMotionEventCount(num = 10),
                motionEventCountTimeout = RcuMotionEventCountTimeout(timeout = 58),
                motionSensor = RcuMotionSensor(hysteresis = 5, threshold = 19),
                lightSensor = RcuLightSensor(value = 2),
                backlightBrightness = RcuBacklightBrightness(brightness = 30),
                backlight = RcuBacklight(seconds = 20),
                backlightFadeIn = RcuBacklightFadeIn(timeout = 0),
                backlightFadeOut = RcuBacklightFadeOut(timeout = 10),
                backlightKeyStuck = RcuBacklightKeyStuck(timeout = 10)
            ),
            RcuProfile(
                id = 2,
                type = "Standard",
                text = R.string.rcu_backlight_item_standard_text,
                hint = R.string.rcu_backlight_item_standard_hint,
                motionEventCount = RcuMotionEventCount(num = 10),
                motionEventCountTimeout = RcuMotionEventCountTimeout(timeout = 60),
                motionSensor = RcuMotionSensor(hysteresis = 5, threshold = 10),
                lightSensor = RcuLightSensor(value = 5),
                backlightBrightness = RcuBacklightBrightness(brightness = 40),
                backlight = RcuBacklight(seconds = 10),
                backlightFadeIn = RcuBacklightFadeIn(timeout = 20),
                backlightFadeOut = RcuBacklightFadeOut(timeout = 20),
                backlightKeyStuck = RcuBacklightKeyStuck(timeout = 10)
            ),
            RcuProfile(
                id = 3,
                type = "Comfort",
                text = R.string.rcu_backlight_item_comfort_text,
                hint = R.string.rcu_backlight_item_comfort_hint,
                motionEventCount = RcuMotionEventCount(num = 10),
                motionEventCountTimeout = RcuMotionEventCountTimeout(timeout = 59),
                motionSensor = RcuMotionSensor(hysteresis = 5, threshold = 3),
                lightSensor = RcuLightSensor(value = 500),
                backlightBrightness = RcuBacklightBrightness(brightness = 60),
                backlight = RcuBacklight(seconds = 30),
                backlightFadeIn = RcuBacklightFadeIn(timeout = 20),
                backlightFadeOut = RcuBacklightFadeOut(timeout = 20),
                backlightKeyStuck = RcuBacklightKeyStuck(timeout = 10)
            ),
        )
    }

    /**
     * The setters return this, and updateProfileRemote discards it.
     */
    data class RcuSetResponse(val success: Boolean = true, val status: Int = 0)

    /**
     * Each setting class below pairs one value with the success and status fields of a reply; the
     * profile table sets only the value.
     */
    data class RcuMotionEventCount(val success: Boolean = true, val status: Int = 0, val num: Int)

    data class RcuMotionEventCountTimeout(val success: Boolean = true, val status: Int = 0, val timeout: Int)

    data class RcuMotionSensor(
        val success: Boolean = true,
        val status: Int = 0,
        val hysteresis: Int,
        val threshold: Int
    )

    data class RcuBacklight(val success: Boolean = true, val status: Int = 0, val seconds: Int)

    data class RcuBacklightBrightness(val success: Boolean = true, val status: Int = 0, val brightness: Int)

    data class RcuBacklightFadeIn(val success: Boolean = true, val status: Int = 0, val timeout: Int)

    data class RcuBacklightFadeOut(val success: Boolean = true, val status: Int = 0, val timeout: Int)

    data class RcuBacklightKeyStuck(
        val success: Boolean = true,
        val status: Int = 0,
        val timeout: Int
    )

    data class RcuLightSensor(val success: Boolean = true, val status: Int = 0, val value: Int)

    /**
     * id and type identify the profile in the radio group and in monitoring events. text and hint
     * are string resources for the option title and description. The remaining fields hold the
     * values updateProfileRemote writes.
     */
    data class RcuProfile(
        val id: Int,
        val type: String,
        @StringRes val text: Int,
        @StringRes val hint: Int,
        val motionEventCount: RcuMotionEventCount,
        val motionEventCountTimeout: RcuMotionEventCountTimeout,
        val motionSensor: RcuMotionSensor,
        val lightSensor: RcuLightSensor,
        val backlightBrightness: RcuBacklightBrightness,
        val backlight: RcuBacklight,
        val backlightFadeIn: RcuBacklightFadeIn,
        val backlightFadeOut: RcuBacklightFadeOut,
        val backlightKeyStuck: RcuBacklightKeyStuck
    )

    /**
     * Connected is the only subtype declared.
     */
    sealed class ConnectionState {
        data object Connected : ConnectionState()
    }
}
