package app.keyboard2

import app.badge.EditableTextState
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardAction
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardSets
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyboardControllerTest {
    private val field = EditableTextState()
    private val pressed = mutableListOf<KeyboardAction>()

    private fun controller(layout: KeyboardLayouts) =
        KeyboardController(PanelKeyboardArgs(layout, { pressed += it.action }, null, field, null, null, false))

    @Test
    fun numberKeysTypeIntoTheFieldAndDeleteRemovesTheLastOne() {
        val keys = controller(KeyboardLayouts.NUMBERS).state.activeSet.activeSet
        assertEquals(KeyboardSets.NUMBERS.value.map { it.toString() } + listOf(null), keys.map { it.label })

        keys.first { it.label == "4" }.action()
        keys.first { it.label == "2" }.action()
        keys.last().action()

        assertEquals("4", field.value.text)
        assertEquals(listOf(KeyboardAction.CHARACTER, KeyboardAction.CHARACTER, KeyboardAction.DELETE), pressed)
    }

    @Test
    fun theToggleKeyOpensTheNumberPageWithFocusOnItsOwnToggle() {
        val state = controller(KeyboardLayouts.STANDARD).state
        state.activeSet.activeSet.first { it.label == "&123" }.action()

        val page = state.activeSet.activeSet
        assertEquals("1", page.first().label)
        // the focus lands on the "ABC" key that leads back
        assertEquals("ABC", page[state.activeSet.initFocus].label)
    }
}
