package app.keyboard2

import androidx.compose.ui.unit.dp
import app.navigation.DrawableIds
import app.navigation.layer.FocusNavigator
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardAction
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardSets

/**
 * Controls the state of a keyboard.
 *
 * @property props The properties for the keyboard.
 * @property state The state of the keyboard.
 * @property initial Whether this is the initial state of the keyboard.
 * @property keySets A map of key sets to the key buttons of their characters.
 * @property layouts A map of keyboard layouts to their pages of key buttons.
 */
internal class KeyboardController(private var props: PanelKeyboardArgs) {

    val state: KeyboardState
    private var initial: Boolean = true
    /**
     * keySets must stay declared before layouts, which reads it while initializing. Kotlin runs
     * property initializers in declaration order.
     */
    private val keySets = KeyboardSets.entries.associateWith { keySet ->
        keySet.value.map { char -> createCharKey(char) }
    }

    private val layouts = mutableMapOf<KeyboardLayouts, Array<List<KeyboardButton>>>().apply {
        put(KeyboardLayouts.NUMBERS, arrayOf(
            (keySets.getValue(KeyboardSets.NUMBERS)).plus(
                KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })
            )
        ))

        put(KeyboardLayouts.EMAIL, arrayOf(
            (keySets.getValue(KeyboardSets.EMAIL)).plus(
                KeyboardButton(label = "&123", action = { updateFocus(1, KeyboardSets.NUMBERS.value.length + KeyboardSets.LOWERUMLAUTS.value.length) })
            ).plus(
                KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })
            ),
            (keySets.getValue(KeyboardSets.NUMBERS)
                .plus(keySets.getValue(KeyboardSets.LOWERUMLAUTS)))
                .plus(
                    KeyboardButton(label = "abc", action = { updateFocus(0, KeyboardSets.EMAIL.value.length) })
                ).plus(
                    KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })
                )
        ))

        put(KeyboardLayouts.STANDARD, arrayOf(
            (keySets.getValue(KeyboardSets.UPPER).plus(
            KeyboardButton(label = "&123", action = { updateFocus(1, KeyboardSets.NUMBERS.value.length + KeyboardSets.UPPERUMLAUTS.value.length + KeyboardSets.SPECIAL.value.length) })
        )).plus(
            KeyboardButton(label = null, icon = DrawableIds.SPACE, action = { handleInput(KeyboardKey(action = KeyboardAction.CHARACTER, character = ' ')) })
        ).plus(
            KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })
        ), (((keySets.getValue(KeyboardSets.NUMBERS)
                .plus(keySets.getValue(KeyboardSets.UPPERUMLAUTS)))
                .plus(keySets.getValue(KeyboardSets.SPECIAL))).plus(
                KeyboardButton(label = "ABC", action = { updateFocus(0, KeyboardSets.UPPER.value.length) })
        )).plus(
            KeyboardButton(label = null, icon = DrawableIds.SPACE, action = { handleInput(KeyboardKey(action = KeyboardAction.CHARACTER, character = ' ')) })
        ).plus(
            KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })
        )
        ))

        // The pages cycle 0 to 3 and back to 0, and each toggle's offset points at the next
        // toggle. "abc" focuses index LOWER.length on page 1, which is that page's "&123" key.
        put(KeyboardLayouts.PASSWORD, arrayOf(
            (keySets.getValue(KeyboardSets.UPPER)
                .plus(KeyboardButton(label = "abc", action = { updateFocus(1, KeyboardSets.LOWER.value.length) })))
                .plus(KeyboardButton(label = null, icon = DrawableIds.SPACE, action = { handleInput(KeyboardKey(action = KeyboardAction.CHARACTER, character = ' ')) }))
                .plus(KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })),
            (keySets.getValue(KeyboardSets.LOWER)
                .plus(KeyboardButton(label = "&123",  action = { updateFocus(2, KeyboardSets.NUMBERS.value.length + KeyboardSets.UPPERUMLAUTS.value.length + KeyboardSets.LOWERUMLAUTS.value.length) })))
                .plus(KeyboardButton(label = null, icon = DrawableIds.SPACE, action = { handleInput(KeyboardKey(action = KeyboardAction.CHARACTER, character = ' ')) }))
                .plus(KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })),
            (keySets.getValue(KeyboardSets.NUMBERS)
                .plus(keySets.getValue(KeyboardSets.UPPERUMLAUTS))
                .plus(keySets.getValue(KeyboardSets.LOWERUMLAUTS))
                .plus(KeyboardButton(label = "&#;",  action = { updateFocus(3, KeyboardSets.SPECIALFULL.value.length) })))
                .plus(KeyboardButton(label = null, icon = DrawableIds.SPACE, action = { handleInput(KeyboardKey(action = KeyboardAction.CHARACTER, character = ' ')) }))
                .plus(KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })),
            ((keySets.getValue(KeyboardSets.SPECIALFULL))
                .plus(KeyboardButton(label = "ABC",  action = { updateFocus(0, KeyboardSets.UPPER.value.length) }))
                .plus(KeyboardButton(label = null, icon = DrawableIds.SPACE, action = { handleInput(KeyboardKey(action = KeyboardAction.CHARACTER, character = ' ')) }))
                .plus(KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })))
        ))

        put(KeyboardLayouts.SEARCH, arrayOf(
            (keySets.getValue(KeyboardSets.UPPER)
                .plus(KeyboardButton(label = "&123", action = { updateFocus(1, KeyboardSets.NUMBERS.value.length + KeyboardSets.UPPERUMLAUTS.value.length + KeyboardSets.SPECIAL.value.length) }, spacer = 72.dp / 2))
                .plus(KeyboardButton(label = null, icon = DrawableIds.SPACE, action = { handleInput(KeyboardKey(action = KeyboardAction.CHARACTER, character = ' ')) }))
                .plus(KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) }))),
            (((keySets.getValue(KeyboardSets.NUMBERS))
                .plus(keySets.getValue(KeyboardSets.UPPERUMLAUTS)))
                .plus(keySets.getValue(KeyboardSets.SPECIAL))
                .plus(KeyboardButton(label = "ABC",  action = { updateFocus(0, KeyboardSets.UPPER.value.length) }, spacer = 252.dp / 2))
                .plus(KeyboardButton(label = null, icon = DrawableIds.SPACE, action = { handleInput(KeyboardKey(action = KeyboardAction.CHARACTER, character = ' ')) }))
                .plus(KeyboardButton(label = null, icon = DrawableIds.DELETE, action = { handleInput(KeyboardKey(action = KeyboardAction.DELETE)) })))
        ))
    }

    init {
        // Every layout entry is present, as the exhaustive when in applyLayoutState shows, so
        // getValue cannot throw here. The first update call replaces this page and focus anyway,
        // because initial is still true.
        this.state = KeyboardState(activeSet = ActiveKeyboardSet(layouts.getValue(this.props.keyboardLayout)[0], initFocus = 0))
    }

    /**
     * Handles a keyboard key press event and passes it on to the action listener.
     *
     * @param value The value of the key press event.
     */
    private fun KeyboardController.handleInput(value: KeyboardKey) {
        when (value.action) {
            KeyboardAction.CHARACTER -> value.character?.let { char ->
                this.props.textFieldModel.insertChar(char)
            }
            KeyboardAction.STRING -> value.text?.let { str ->
                this.props.textFieldModel.insertText(str)
            }
            KeyboardAction.DELETE -> this.props.textFieldModel.deleteBackward()
            else -> {}
        }
        // Every key, including actions the model ignores, is forwarded after the text model is
        // updated.
        this.props.onAction?.invoke(value)
    }

    /**
     * Creates a character key button for the keyboard.
     *
     * @param char The character to create the key for.
     * @return The newly created key button.
     */
    private fun KeyboardController.createCharKey(char: Char): KeyboardButton {
        // The action reads props when pressed, not when built, so presses after update go to the
        // new textFieldModel.
        return KeyboardButton(
            character = char,
            label = char.toString(),
            action = {
                handleInput(KeyboardKey(action = KeyboardAction.CHARACTER, character = char))
            }
        )
    }

    /**
     * Shows a page of the current layout and updates the shift state.
     *
     * @param defaultFocus The index of the page to show.
     * @param setFocus The index of the key to focus.
     */
    private fun KeyboardController.updateFocus(defaultFocus: Int, setFocus: Int) {
        // setFocus is stored with the page and not sent to the navigator. It may be -1 when update
        // is called without autofocus.
        this.state.activeSet = ActiveKeyboardSet(layouts.getValue(this.props.keyboardLayout)[defaultFocus], setFocus)
        this.props.onShiftChange?.invoke(applyLayoutState(this.props.keyboardLayout, defaultFocus))
    }

    /**
     * Finds a key in the keyboard layout.
     *
     * @param character The character to find.
     * @return The page and key index together with the key button, or null if not found.
     */
    private fun KeyboardController.findKey(character: Char): Pair<Pair<Int, Int>, KeyboardButton>? {
        layouts[this.props.keyboardLayout]?.forEachIndexed { layoutIndex, layoutKeys ->
            layoutKeys.forEachIndexed { keyIndex, keyButton ->
                if (keyButton.character == character) {
                    // This returns from findKey through the inline forEachIndexed. Pages are
                    // scanned in order, so a character present on several pages resolves to the
                    // lowest page.
                    return Pair(Pair(layoutIndex, keyIndex), keyButton)
                }
            }
        }
        return null
    }

    /**
     * Moves the focus to the key of a character, switching the page if needed.
     *
     * @param focusManager The focus manager for the keyboard.
     * @param character The character to handle.
     */
    private fun KeyboardController.handleCharacter(focusManager: FocusNavigator, character: Char?) {
        character?.let {
            // The exact character is tried first, then its uppercase and lowercase forms, so a
            // character still finds a key when the layout only holds the other case.
            val found = findKey(character) ?: findKey(character.uppercaseChar()) ?: findKey(character.lowercaseChar())
            found?.let { (layout, value) ->
                if(this.state.activeSet.activeSet != layouts.getValue(this.props.keyboardLayout)[layout.first]) {
                    updateFocus(layout.first, layout.second)
                } else {
                    focusManager.focus("keyButton_${layout.second}")
                }
            }
        }
    }

    /**
     * Updates the shift state for a keyboard layout and the shown page.
     *
     * @param keyboardLayout The current layout.
     * @param defaultFocus The index of the shown page.
     * @return The new shift state.
     */
    private fun KeyboardController.applyLayoutState(keyboardLayout: KeyboardLayouts, defaultFocus: Int): Boolean {
        this.state.shifted = when (keyboardLayout) {
            KeyboardLayouts.STANDARD -> true
            KeyboardLayouts.SEARCH -> true
            // Pages 2 and 3 keep the previous shift value, so shift reflects the last letter page
            // shown.
            KeyboardLayouts.PASSWORD -> when(defaultFocus) {
                0 -> true
                1 -> false
                else -> this.state.shifted
            }
            KeyboardLayouts.EMAIL -> false
            KeyboardLayouts.NUMBERS -> false
        }
        return this.state.shifted
    }

    /**
     * Sets the global actions for the keyboard from a list of strings.
     *
     * @param globalActions The global actions to set.
     */
    private fun KeyboardController.setGlobalActions(globalActions: List<String>) {
        this.state.extraKeys = globalActions.map { action ->
            KeyboardButton(
                label = action,
                action = {
                    handleInput(KeyboardKey(action = KeyboardAction.STRING, text = action))
                }
            )
        }
    }

    /**
     * Updates the keyboard controller with new [FocusNavigator]
     * and [PanelKeyboardArgs].
     *
     * @param container The [FocusNavigator] for the keyboard.
     * @param nextProps The new [PanelKeyboardArgs] for the keyboard.
     */
    fun update(container: FocusNavigator, nextProps: PanelKeyboardArgs) {
        val previous = this.props
        // Props are replaced first, because updateFocus and handleCharacter read the layout and
        // callbacks from this.props.
        this.props = nextProps

        if (previous.keyboardLayout != nextProps.keyboardLayout || this.initial) {
            // The reset to page 0 runs before handleCharacter, so a focus character may switch the
            // page again in the same call.
            this.updateFocus(0, if (nextProps.autofocus) 0 else -1)
        }

        if(previous.focusCharacter != nextProps.focusCharacter || this.initial) {
            handleCharacter(container, nextProps.focusCharacter)
        }

        // the lists are compared by reference
        if(previous.globalActions !== nextProps.globalActions || this.initial) {
            // A null list leaves the previous extra keys in place.
            nextProps.globalActions?.let { setGlobalActions(it) }
        }

        // This is cleared last, so every branch above runs on the first call.
        this.initial = false
    }
}
