/*
 * Draws an editable item by choosing an ItemContent from the compact flag and passing it, with
 * every other argument unchanged, to showKeypadInput. The caller's tags are passed on as testTags.
 * compact itself is not passed on, so it only affects which content strategy is used.
 */
package app.badge

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.testing.TestTags

/**
 * Editable item view; [compact] selects the ItemContent used to draw it.
 */
@Composable
fun ChipFactory.ItemView(
    modifier: Modifier = Modifier,
    id: String,
    model: EditableTextState,
    isFocused: Boolean = false,
    compact: Boolean = false,
    isSelected: Boolean = false,
    disabled: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    tags: TestTags? = null,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onValueChange: ((FocusComponent) -> Unit)? = null,
    onClear: (() -> Unit)? = null,
    onSubmit: ((FocusComponent) -> Unit)? = null,
) {
    // compact = true selects CompactItemContent and false selects ModelField. The instance is not
    // remembered, so it is recreated on every recomposition.
    val itemContent = if (compact) CompactItemContent() else ModelField()
    // Only the IME action is set here, and a new KeyboardOptions is built on each call.
    val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
    // The unnamed null fills the parameter position directly after itemContent.
    showKeypadInput(
        modifier = modifier,
        id = id,
        model = model,
        isFocused = isFocused,
        isSelected = isSelected,
        disabled = disabled,
        refPoints = refPoints,
        navigationOverrides = navigationOverrides,
        onFocus = onFocus,
        onValueChange = onValueChange,
        onClear = onClear,
        onSubmit = onSubmit,
        itemContent = itemContent,
        null,
        keyboardOptions = keyboardOptions,
        testTags = tags,
    )
}
