package fenvelor

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.press
import app.navigation.layer.hostDefaultLayer
import app.ui.button.Button
import app.ui.button.ToggleAgeButton
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.button.ToggleAgeButtonState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgeRatingLaneTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun press(key: KeyCodeConfig) = remote.press(key, host)

    @Test
    fun theAutofocusedAgeButtonHasTheFocusAndOkReportsItsState() {
        val clicked = mutableListOf<String>()
        val focused = mutableListOf<String>()
        val states = listOf(ToggleAgeButtonState.UNLOCKED, ToggleAgeButtonState.LOCKED, ToggleAgeButtonState.PIN)
        val functions = listOf("6", "12", "16").mapIndexed { i, age ->
            PrimaryAgeFunction(text = age, onFocusIn = { focused += age }, autofocus = i == 1, checked = states[i],
                onCheckedChanged = { clicked += "$age:$it" })
        }
        host = hostDefaultLayer(remote) { LaneConfig.render(primaryAgeFunctions = functions) }

        press(KeyCodeConfig.OK_KEY)
        // the button reports the state it shows; the caller picks the next one
        assertEquals(listOf("12:LOCKED"), clicked)
        assertEquals(listOf("12"), focused)
    }

    @Test
    fun backInTheLaneRunsTheLanesBackHandler() {
        var backs = 0
        val functions = listOf(PrimaryAgeFunction(text = "6", autofocus = true, checked = ToggleAgeButtonState.LOCKED))
        host = hostDefaultLayer(remote) { LaneConfig.render(primaryAgeFunctions = functions, onBack = { backs++ }) }

        press(KeyCodeConfig.BACK_KEY)
        assertEquals(1, backs)
    }

    @Test
    fun rightOnTheAgeButtonRunsItsRightHandler() {
        var rights = 0
        host = hostDefaultLayer(remote) {
            LayerScope.Container("lane") {
                Button.ToggleAgeButton(id = "b", checked = ToggleAgeButtonState.LOCKED, autofocus = true, onFocusRightIn = { rights++ })
            }
        }

        press(KeyCodeConfig.RIGHT_KEY)
        assertEquals(1, rights)
    }
}
