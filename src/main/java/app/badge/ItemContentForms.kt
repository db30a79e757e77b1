package app.badge

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import app.navigation.layer.FocusComponent
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import de.meldalio.android.testing.TestTags

// An ItemContent's members in the call forms the keypad input uses, in the same order: the main
// content is its trailing part, the state modifier and padding frame the field, the badge leads the
// row, the box hook shapes the row, the label lies over the box, the content style is the text's.

@Composable
fun ItemContent.renderTrailing(model: EditableTextState, modifier: Modifier) = render(model, modifier)

fun ItemContent.applyState(modifier: Modifier, model: EditableTextState, isFocused: Boolean, disabled: Boolean): Modifier =
    modifier.applyState(model, isFocused, disabled)

@Composable
fun ItemContent.containerModifier(modifier: Modifier): Modifier = modifier.contentPadding()

@Composable
fun ItemContent.render(model: EditableTextState) = renderBadge(model)

fun ItemContent.rowModifier(modifier: Modifier, model: EditableTextState, boxScope: BoxScope): Modifier =
    modifier.boxContent(model, boxScope)

@Composable
fun ItemContent.renderOverlay(model: EditableTextState, isFocused: Boolean, boxScope: BoxScope) =
    renderLabel(model, isFocused, boxScope)

@Composable
fun ItemContent.textStyle(): TextStyle = getContentColor()

/**
 * The keypad input in the item view's call form: the same slots in the same order under the item
 * view's names ([isFocused] is the input's enabled flag, [isSelected] focuses it first, [onClear] runs
 * on OK, [itemContent] draws it, [style] transforms its text).
 */
@Composable
fun ChipFactory.showKeypadInput(
    modifier: Modifier = Modifier,
    id: String,
    model: EditableTextState,
    isFocused: Boolean = false,
    isSelected: Boolean = false,
    disabled: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onValueChange: ((FocusComponent) -> Unit)? = null,
    onClear: (() -> Unit)? = null,
    onSubmit: ((FocusComponent) -> Unit)? = null,
    itemContent: ItemContent,
    style: VisualTransformation?,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    testTags: TestTags? = null,
) = showKeypadInput(
    modifier, id, model, isFocused, isSelected, disabled, refPoints, navigationOverrides, onFocus, onValueChange, onClear, onSubmit,
    behavior = itemContent, style = style, keyboardOptions = keyboardOptions, testTags = testTags,
)

/**
 * [style] chained onto a modifier (ModelField's unfocused state): a modifier carries no text style, the
 * field's text takes its content's ([ItemContent.getContentColor]), so the chain stays as it is.
 */
@Suppress("UNUSED_PARAMETER")
fun Modifier.then(style: TextStyle): Modifier = this

/** The modifier of the error text below a field (TextFieldKt's fields): as given, the contents draw no error frame. */
fun ItemContent.errorModifier(modifier: Modifier): Modifier = modifier

/** The keypad input in the form TextFieldKt's fields call it: [colors] are its keyboard actions, [allowEmpty] its active flag, [tags] its test tags. */
@Composable
fun textFieldWithLabelLayout(
    modifier: Modifier, id: String, model: EditableTextState, enabled: Boolean, readOnly: Boolean, isError: Boolean,
    refPoints: MeasurementRefPoints?, navOverrides: NavigationOverrides?, onFocus: ((FocusComponent) -> Unit)?,
    onKeyDown: ((FocusComponent) -> Unit)?, onEnter: (() -> Unit)?, onDelete: ((FocusComponent) -> Unit)?,
    behavior: ItemContent, style: VisualTransformation?, colors: androidx.compose.foundation.text.KeyboardActions?,
    keyboardOptions: KeyboardOptions, allowEmpty: Boolean, tags: TestTags?,
) = showKeypadInput(
    modifier, id, model, enabled, readOnly, isError, refPoints, navOverrides, onFocus, onKeyDown, onEnter, onDelete, behavior, style,
    keyboardActions = colors, keyboardOptions = keyboardOptions, active = allowEmpty, testTags = tags,
)
