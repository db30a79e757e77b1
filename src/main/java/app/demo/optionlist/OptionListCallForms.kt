package app.demo.optionlist

import androidx.compose.runtime.Composable
import app.channel.ui.CheckboxItem
import app.channel.ui.optionListCheckbox

/** The first checkbox demo ([CheckboxListDemo]) as its portal item names it. */
typealias CheckboxList01Demo = CheckboxListDemo

/** A checkbox row in the checkbox demo's form: [isChecked] / [isDisabled] are its first state, [onCheckChanged] gets the reported value. */
internal fun CheckboxItem(id: String, text: String, hint: String? = null, isDisabled: Boolean = false, isChecked: Boolean, onCheckChanged: (Boolean) -> Unit) =
    CheckboxItem(id = id, text = text, hint = hint, disabled = isDisabled, checked = isChecked, onCheckChanged = onCheckChanged)

/**
 * The checkbox list in the first demo's form: [name] is its container id, [toggleLabel] the "all"
 * row's label (none without it) and [note] that row's hint.
 */
@Composable
internal fun optionListCheckbox(name: String, items: List<CheckboxItem>, onItemChecked: (Int, Boolean, CheckboxItem) -> Unit, toggleLabel: String?, note: String?) =
    optionListCheckbox(id = name, options = items, onOptionChanged = onItemChecked, allLabel = toggleLabel, allHint = note)

/**
 * The checkbox list in the second demo's form: [tag] is its container id, [checkAllLabel] the "all"
 * row's label. The list has no item animation: [animateItemsChange] changes nothing.
 */
@Composable
internal fun optionListCheckbox(tag: String, checkboxItems: List<CheckboxItem>, onSelected: (Int, Boolean, CheckboxItem) -> Unit, checkAllLabel: String?, animateItemsChange: Boolean) =
    optionListCheckbox(id = tag, options = checkboxItems, onOptionChanged = onSelected, allLabel = checkAllLabel)
