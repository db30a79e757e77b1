package backlight

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.devicecontrol.pages.DeviceControlNavHost
import app.devicecontrol.pages.DeviceControlWizardModel
import app.dialog.DialogProps

/**
 * The remote control menu's device control entry (menu.SingletonsD): the device control wizard
 * (DeviceControlNavHost) in the settings content. Its end pages' message ("finish") ends the run,
 * and the wizard starts over at its first page.
 */
object DeviceControlEntry {
    @Composable
    fun content() {
        var run by remember { mutableIntStateOf(0) }
        key(run) {
            val props = remember { DialogProps(DeviceControlWizardModel()) }
            DisposableEffect(props) {
                val finished = props.message.subscribe { run++ }
                onDispose { finished.dispose() }
            }
            DeviceControlNavHost(props)
        }
    }
}
