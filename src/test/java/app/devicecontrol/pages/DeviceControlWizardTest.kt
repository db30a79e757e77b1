package app.devicecontrol.pages

import android.content.ComponentName
import android.content.Intent
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDialogLayer
import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import app.resources.R
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sei800.Sei800Aidl

@RunWith(RobolectricTestRunner::class)
// the wizard is laid out for a television: on the default phone display "No" is squeezed to no width
@Config(qualifiers = AppSession.TV)
class DeviceControlWizardTest {
    private val app = RuntimeEnvironment.getApplication()
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    /** The box's CEC settings, as its TV settings service keeps them. */
    private val device = object : Sei800Aidl.Stub() {
        var cecSwitch = false
        var volumeControl = false
        override fun isCecSwitchEnabled() = cecSwitch
        override fun isCecVolumeControlEnabled() = volumeControl
        override fun setCecSwitchEnabled(enabled: Boolean) { cecSwitch = enabled }
        override fun setCecPowerOnEnabled(enabled: Boolean) {}
        override fun setCecStandbyEnabled(enabled: Boolean) {}
        override fun setCecVolumeControlEnabled(enabled: Boolean) { volumeControl = enabled }
    }

    @After
    fun close() = host.scene.close()

    private fun texts() = host.shownTexts()

    private fun waitUntil(done: (List<String>) -> Boolean) = host.textsWhen(done)

    /** Opens the wizard and goes on to its test page. */
    private fun openTheTestPage() {
        val settings = ComponentName("com.android.tv.settings", "com.android.tv.settings.aidl.dt.Sei800DTAidlService")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(settings), settings, device)
        val service = hostDialogLayer(remote) { host = it }
        val wizard: @Composable (DialogProps<DeviceControlWizardModel>) -> Unit = { DeviceControlNavHost(it) }
        service.show(wizard, DeviceControlWizardModel()).test()
        val start = app.getString(R.string.device_control_start_button_start)
        assertTrue(start in waitUntil { start in it })
        // Start opens the test page, which switches the CEC features on for the test
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val yes = app.getString(R.string.device_control_test_yes)
        assertTrue(yes in waitUntil { yes in it && device.cecSwitch && device.volumeControl })
    }

    @Test
    fun theTestSwitchesCecOnAndAYesKeepsItOn() {
        openTheTestPage()
        assertEquals(true to true, device.cecSwitch to device.volumeControl)
        // "Yes" keeps them on (with power-on and standby) and leads to the CEC end page; leaving the page
        // switches nothing off
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val finish = app.getString(R.string.deviceControlCecEndFinishButton)
        assertTrue(finish in waitUntil { finish in it })
        repeat(25) { texts(); Thread.sleep(20) }
        assertEquals(true to true, device.cecSwitch to device.volumeControl)
    }

    @Test
    fun aNoLeadsToTheRemoteSetupPageAndSwitchesCecOffAgain() {
        openTheTestPage()
        // RIGHT moves from "Yes" to "No"
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        texts()
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val setup = app.getString(R.string.device_control_end_button_setup)
        assertTrue(setup in waitUntil { setup in it })
        // leaving the test page switches off what it switched on
        waitUntil { !device.cecSwitch && !device.volumeControl }
        assertEquals(false to false, device.cecSwitch to device.volumeControl)
    }
}
