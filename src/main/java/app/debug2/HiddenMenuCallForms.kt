package app.debug2

import androidx.compose.runtime.Composable
import app.ui.button.ButtonBehavior
import app.ui.button.FillWidthStyle
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton

/** The text button in the hidden menu pages' form: [plainTag] is its element id, [text] is shown. */
@Composable
internal fun StyleCatalog.TaggedButton(plainTag: String, text: String, onClick: () -> Unit = {}) =
    TaggedButton(tag = plainTag, text = text, onClick = onClick)

/** The labelled checkbox in the logging page's form: [testTag] is its element id, [onValueChange] gets the new value. */
@Composable
internal fun LabeledCheckboxFromBoolean(checked: Boolean, label: String, enabled: Boolean, onValueChange: (Boolean) -> Unit, testTag: String) =
    app.ui.toggle.LabeledCheckboxFromBoolean(tag = testTag, label = label, checked = checked, enabled = enabled, onCheckedChange = onValueChange)

/** The text button in the test functions' form: [tag] is its element id, [label] is shown in [style]. */
@Composable
internal fun StyleCatalog.TaggedButton(tag: String, style: ButtonBehavior, label: String, onClick: () -> Unit) =
    TaggedButton(tag = tag, text = label, style = style, onClick = onClick)

/** The button style that fills its column's width, as the test functions name it. */
internal val StyleCatalog.fillWidthStyle: ButtonBehavior get() = FillWidthStyle
