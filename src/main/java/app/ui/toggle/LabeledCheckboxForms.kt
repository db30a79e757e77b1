package app.ui.toggle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState

/** [LabeledCheckbox] in the audio description page's form ([labelText], [checkBoxState]). */
@Composable
fun LabeledCheckbox(
    tag: String,
    labelText: String,
    checkBoxState: CheckboxState,
    enabled: Boolean,
    onCheckedChange: (CheckboxState) -> Unit,
) = LabeledCheckbox(tag = tag, label = labelText, checkboxState = checkBoxState, enabled = enabled, onCheckedChange = onCheckedChange)

/** [LabeledCheckbox] in the next episode page's form: [id] is its tag, [onClick] runs on OK. */
@Composable
fun LabeledCheckbox(
    modifier: Modifier = Modifier,
    id: String,
    label: String,
    checkboxState: CheckboxState,
    enabled: Boolean,
    onClick: () -> Unit,
) = LabeledCheckbox(modifier = modifier, tag = id, label = label, checkboxState = checkboxState, enabled = enabled) { onClick() }

/** [LabeledCheckboxFromBoolean] in the comfort feature page's form: [id] is its tag, [isClickable] enables it. */
@Composable
fun LabeledCheckboxFromBoolean(
    id: String,
    labeledCheckboxLabel: String,
    groupTestTag: de.meldalio.android.testing.TestTags,
    isClickable: Boolean,
    isChecked: Boolean,
    onCheckedChanged: (Boolean) -> Unit,
) = LabeledCheckboxFromBoolean(tag = id, label = labeledCheckboxLabel, checked = isChecked, enabled = isClickable, testTag = groupTestTag, onCheckedChange = onCheckedChanged)
