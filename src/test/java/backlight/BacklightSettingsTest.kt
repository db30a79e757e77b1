package backlight

import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.IntentFilter
import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.textsWhen
import app.navigation.layer.shownTexts
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import device.callback.DeviceStatusListener
import device.callback.MotionEventCountTimeoutStatusCallback
import device.callback.SetBacklightBrightnessCallback
import device.callback.SetBacklightCallback
import device.callback.SetBacklightFadeInCallback
import device.callback.SetBacklightFadeOutCallback
import device.callback.SetBacklightKeyStuckCallback
import device.callback.SetLightSensorCallback
import device.callback.SetMotionEventCountCallback
import device.callback.SetMotionEventCountTimeoutCallback
import device.callback.SetMotionSensorCallback
import device.callback.T4hService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import de.meldalio.garbelor.androidtv.AppSession
import resources.R

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class BacklightSettingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    /** The remote as the T4H service reaches it: it pairs, reports the motion count timeout [timeout] and takes every write. */
    private class Remote(private val timeout: Int) : T4hService.Stub() {
        val writes = mutableListOf<String>()
        override fun connect() {}
        val paired = mutableListOf<String>()
        override fun pair(mac: String, key: String, listener: DeviceStatusListener) { paired += mac; listener.onConnected() }
        override fun queryProfile(mac: String, callback: MotionEventCountTimeoutStatusCallback) = callback.onTimeoutStatus(true, 0, timeout)
        override fun setMotionEventCount(mac: String, num: Int, callback: SetMotionEventCountCallback) { writes += "count $num"; callback.onResult(true, 0) }
        override fun setMotionSensor(mac: String, hysteresis: Int, threshold: Int, callback: SetMotionSensorCallback) { writes += "sensor $hysteresis/$threshold"; callback.onResult(true, 0) }
        override fun setBacklightSeconds(mac: String, seconds: Int, callback: SetBacklightCallback) { writes += "seconds $seconds"; callback.onResult(true, 0) }
        override fun setBacklightBrightness(mac: String, brightness: Int, callback: SetBacklightBrightnessCallback) { writes += "brightness $brightness"; callback.onResult(true, 0) }
        override fun setFadeInTimeout(mac: String, timeout: Int, callback: SetBacklightFadeInCallback) { writes += "fade in $timeout"; callback.onResult(true, 0) }
        override fun setFadeOutTimeout(mac: String, timeout: Int, callback: SetBacklightFadeOutCallback) { writes += "fade out $timeout"; callback.onResult(true, 0) }
        override fun setMotionTimeout(mac: String, timeout: Int, callback: SetMotionEventCountTimeoutCallback) { writes += "timeout $timeout"; callback.onResult(true, 0) }
        override fun setLightSensorValue(mac: String, value: Int, callback: SetLightSensorCallback) { writes += "light $value"; callback.onResult(false, 7) }
        override fun setKeyStuckTimeout(mac: String, timeout: Int, callback: SetBacklightKeyStuckCallback) { writes += "key stuck $timeout"; callback.onResult(true, 0) }
    }

    /** A box whose remote is bonded over Bluetooth and whose T4H service is [service]. */
    private fun pairedRemote(service: Remote) {
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT")
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        val remote = adapter.getRemoteDevice("00:11:22:33:44:55").also { shadowOf(it).setName("Garbelor Remote 2") }
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:AA:BB:CC:DD:EE").also { shadowOf(it).setName("Headphones") }, remote))
        val component = ComponentName(app.packageName, "pt.multiverso.tech4homesoftwaredemo.T4hService")
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter("pt.multiverso.tech4homesoftwaredemo.t4hservice"))
        shadowOf(app).setComponentNameAndServiceForBindService(component, service)
    }

    private val options = listOf(
        R.string.rcu_backlight_item_off_text, R.string.rcu_backlight_item_green_text,
        R.string.rcu_backlight_item_standard_text, R.string.rcu_backlight_item_comfort_text,
    ).map { app.getString(it) }

    /** The option rows (text and whether checked), as the merged semantics show them. */
    private fun rows() = host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }
        .filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text in options } }

    private fun checked() = rows().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
        .map { n -> n.config[SemanticsProperties.Text].first { it.text in options }.text }

    private fun click(option: String) =
        rows().first { n -> n.config[SemanticsProperties.Text].any { it.text == option } }.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun thePageShowsTheRemotesProfileAndAChoiceIsWrittenToTheRemote() {
        val service = Remote(timeout = 58)
        pairedRemote(service)
        val events = SystemMonitoringEvents.getEvents("backlight-choice").ofType(SystemMonitoring.RcuProfileDataEvent::class.java).test()
        host = hostDefaultLayer(remote) { BacklightComponent.showBacklightSettings() }

        val shown = host.textsWhen { it.containsAll(options) }
        assertTrue(shown.toString(), app.getString(R.string.rcu_backlight_headline) in shown)
        assertEquals(listOf(options[1]), checked())
        // the service is paired with the bonded device named as the remote before each use
        assertEquals(setOf("00:11:22:33:44:55"), service.paired.toSet())
        click(options[3])
        idleUntil { service.writes.size == 9 }

        // every write is made in turn, a refused one (the light sensor) included
        assertEquals(
            listOf("count 10", "sensor 5/3", "seconds 30", "brightness 60", "fade in 20", "fade out 20", "timeout 59", "light 500", "key stuck 10"),
            service.writes
        )
        idleUntil { events.values().isNotEmpty() }
        assertTrue(events.values().toString(), events.values().any { it.rcuProfileData == SystemMonitoring.RcuProfileData(3, "Comfort") })
        // the choice shows as checked
        idleUntil { host.shownTexts(); checked() == listOf(options[3]) }
        assertEquals(listOf(options[3]), checked())
    }

    @Test
    fun aRemoteInNoKnownProfileCountsAsStandard() {
        pairedRemote(Remote(timeout = 99))
        host = hostDefaultLayer(remote) { BacklightComponent.showBacklightSettings() }
        host.textsWhen { it.containsAll(options) }

        assertEquals(listOf(options[2]), checked())
    }

    @Test
    fun withoutTheRemotesAddressThePageAsksForTheBluetoothPermission() {
        host = hostDefaultLayer(remote) { BacklightComponent.showBacklightSettings() }

        val hint = app.getString(R.string.rcu_backlight_permission_hint)
        val shown = host.textsWhen { hint in it }
        assertTrue(shown.toString(), hint in shown)
        assertFalse(shown.any { it in options })
    }
}
