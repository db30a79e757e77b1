/*
 * Renders an on-screen keyboard as a focusable navigation container whose keys come from a
 * controller. Each composition packs the parameters into PanelKeyboardArgs and hands them, with
 * the container scope, to a KeyboardController created once per composition site. The controller's
 * active set is drawn as keypad buttons in a wrapping row, each with a bold label or an icon,
 * followed by any extra keys. Each button's click runs that key's own action. Focus jumps to the
 * set's initial key whenever the active set changes, and a second overload maps a differently
 * named parameter list onto the first.
 */
package app.keyboard2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer as SpacerCompose
import app.navigation.layer.NavigationOverrides
import app.ui.button.KeypadButton
import app.ui.button.StyleCatalog
import app.badge.EditableTextState
import bbcode.FormattedText
import bbcode.appendBold
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import keyevent.VirtualKeyEvent
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

/**
 * The enter and exit focus callbacks go straight to the navigation container, while the layout,
 * action and shift inputs reach the keys only through KeyboardController.
 */
@Composable
fun PanelKeyboard(
    id: String,
    modifier: Modifier = Modifier,
    keyboardLayout: KeyboardLayouts,
    focusCharacter: Char?,
    textFieldModel: EditableTextState,
    onAction: ((KeyboardKey) -> Unit)? = null,
    globalActions: List<String>? = null,
    autofocus: Boolean = false,
    autofocusKeys: Boolean = false,
    navigationOverrides: NavigationOverrides? = null,
    onEnter: ((FocusNavigator) -> Unit)? = null,
    onExit: ((FocusNavigator) -> Unit)? = null,
    onEscape: ((FocusNavigator) -> Unit)? = null,
    onShiftChange: ((Boolean) -> Unit)? = null
) {
    // The content runs in the container scope, which provides the focus(id) call used further
    // down.
    LayerScope.Container(
        id = id,
        overrides = navigationOverrides,
        onFocusEnter = onEnter,
        onFocusLeave = onExit
    ) {
        val args = PanelKeyboardArgs(
            keyboardLayout, onAction, focusCharacter,
            textFieldModel, globalActions, onShiftChange, autofocus
        )
        // remember keeps one controller across recompositions, and its constructor sees only the
        // first args. The update on the next line is what delivers later parameter values and the
        // current container.
        val keyboardController = remember { KeyboardController(props = args) }
        keyboardController.update(container = this, nextProps = args)
        // The container's focus modifier comes first, and the caller's modifier is chained after
        // it.
        val containerModifier = Modifier.containerFocus().then(modifier)
        Box(
            modifier = containerModifier,
        ) {
            // The negative spacing is -12.dp / 2 = -6.dp, so neighbouring keys overlap by 6 dp,
            // and FlowRow wraps keys onto a new line when the width runs out.
            FlowRow(horizontalArrangement = Arrangement.spacedBy((-12).dp / 2)) {
                val activeSet = keyboardController.state.activeSet
                activeSet.activeSet.forEachIndexed { index, key ->
                    if (key.spacer != null)
                        // A non-null spacer inserts an empty gap of that width before the key, in
                        // addition to the negative row spacing.
                        SpacerCompose(Modifier.width(key.spacer))
                    // Each id is the key's index in the set, so the third key is "keyButton_2";
                    // the focus request below looks keys up by this id.
                    val focusFrameId = "keyButton_${index}"
                    StyleCatalog.KeypadButton(
                        id = focusFrameId,
                        text = key.label?.let {
                            // A null label gives null text, which leaves the button with only its
                            // icon; otherwise the label is drawn bold.
                            FormattedText.Builder().appendBold(
                                it
                            ).toFormattedString()
                        },
                        icon = key.icon,
                        onClick = { key.action() }
                    )
                    // Move focus to the initial key of the set whenever the active set changes
                    LaunchedEffect(activeSet) {
                        // The id is built the same way as focusFrameId, so initFocus acts as an
                        // index into activeSet.activeSet. The effect is keyed on the set object,
                        // so it does not rerun on recompositions that keep the same set. Because
                        // it sits inside the loop, one such effect is launched per key.
                        this@Container.focus(
                            id = "keyButton_${keyboardController.state.activeSet.initFocus}"
                        );
                    }
                }
                // Extra keys follow the main set in the same row, and a null list draws nothing.
                keyboardController.state.extraKeys?.forEachIndexed { index, args ->
                    args.let {
                        if (it.spacer != null)
                            SpacerCompose(Modifier.width(it.spacer))
                        // The fixed 1 keeps extra-key ids apart from the main ones: index 0 here
                        // becomes "keyButton_1_0", which never equals "keyButton_0".
                        val focusFrameId = "keyButton_${1}_${index}"
                        StyleCatalog.KeypadButton(
                            id = focusFrameId,
                            text = it.label?.let {
                                FormattedText.Builder().appendBold(
                                    it
                                ).toFormattedString()
                            },
                            icon = it.icon,
                            onClick = { it.action() }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The keyboard in the search field's call form, on the one above in its order of parameters:
 * [keyboardLayouts], [character] and [onKeyClick] are its layout, focus character and key action,
 * [focused] takes the focus first, [onFocusNext] / [onFocusPrevious] / [onSearch] /
 * [onFocusChange] stand where onEnter / onExit / onEscape / onShiftChange stand (guessed by their
 * position). [customKeyEventHandler], [enabled] and [refPoints] have no slot there and are held only.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun PanelKeyboard(
    modifier: Modifier = Modifier,
    id: String,
    keyboardLayouts: KeyboardLayouts,
    character: Char?,
    textFieldModel: EditableTextState,
    onKeyClick: ((KeyboardKey) -> Unit)? = null,
    customKeyEventHandler: ((VirtualKeyEvent) -> Boolean)? = null,
    enabled: Boolean = false,
    focused: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusNext: ((FocusNavigator) -> Unit)? = null,
    onFocusPrevious: ((FocusNavigator) -> Unit)? = null,
    onSearch: ((FocusNavigator) -> Unit)? = null,
    onFocusChange: ((Boolean) -> Unit)? = null,
) = PanelKeyboard(
    id = id,
    modifier = modifier,
    keyboardLayout = keyboardLayouts,
    focusCharacter = character,
    textFieldModel = textFieldModel,
    onAction = onKeyClick,
    autofocus = focused,
    navigationOverrides = navigationOverrides,
    onEnter = onFocusNext,
    onExit = onFocusPrevious,
    onEscape = onSearch,
    onShiftChange = onFocusChange,
)
