package app.ui.button

import androidx.compose.runtime.Composable
import de.meldalio.android.testing.TestTags

/**
 * The first-time-usage restart button's form: [type] is its element id, [underlayTestTag] its test
 * tag. The button shows no progress, so [isProcessIndicatorVisible] has no slot.
 */
@Composable
@JvmName("TaggedButtonWithType")
fun StyleCatalog.TaggedButton(text: String, type: String, isProcessIndicatorVisible: Boolean, underlayTestTag: TestTags, onClick: () -> Unit) =
    TaggedButton(tag = type, text = text, testTag = underlayTestTag, onClick = onClick)

/** The continue-watching reset button's form: [tag1] is its test tag, it is disabled unless [isEnabled]. */
@Composable
fun StyleCatalog.TaggedButton(tag: String, text: String, isEnabled: Boolean, tag1: TestTags?, onClick: () -> Unit) =
    TaggedButton(tag = tag, text = text, disabled = !isEnabled, testTag = tag1, onClick = onClick)

/** The onboarding page's button form: [buttonId] is its element id, [uiTaggingData] its test tag; focused first when [autofocus]. */
@Composable
fun StyleCatalog.TaggedButton(buttonId: String, text: String, uiTaggingData: TestTags, autofocus: Boolean = false, onClick: () -> Unit) =
    TaggedButton(tag = buttonId, text = text, autofocus = autofocus, testTag = uiTaggingData, onClick = onClick)

/** A labelled button [selectorTag] showing [text] (the other-apps page's form). */
@Composable
fun StyleCatalog.IconLabelButton(selectorTag: String, text: String, onclick: () -> Unit) =
    TaggedButton(tag = selectorTag, text = text, onClick = onclick)

/** The search results page's lock toggle: [testTag] is its element id, [description] its supplementary text; OK calls [onClickButton]. */
@Composable
fun StyleCatalog.ToggleButton(
    testTag: String,
    label: String,
    buttonState: de.meldalio.android.compose.ui.molecules.button.ToggleButtonState,
    onClickButton: () -> Unit,
    description: String,
    enabled: Boolean,
) = Button.ToggleButton(id = testTag, text = label, checked = buttonState, onCheckedChange = { onClickButton() }, supplementaryText = description, disabled = !enabled)

/** The buy/rent page's lock toggle: [uiTag] is its element id, [stateLabel] its supplementary text, disabled unless [buttonState]; OK calls [onToggleClick]. */
@Composable
fun StyleCatalog.ToggleButtonContent(
    uiTag: String,
    label: String,
    toggleButtonState: de.meldalio.android.compose.ui.molecules.button.ToggleButtonState,
    onToggleClick: () -> Unit,
    stateLabel: String,
    buttonState: Boolean,
    testTag: TestTags,
) = Button.ToggleButton(id = uiTag, text = label, checked = toggleButtonState, onCheckedChange = { onToggleClick() }, supplementaryText = stateLabel, disabled = !buttonState, testTags = testTag)

/** The action button in the change-PIN screen's form: a text or icon button, [focused] first. */
@Composable
fun StyleCatalog.Standard(tag: String, text: String = "", icon: Int? = null, focused: Boolean = false, disabled: Boolean = false, onClick: () -> Unit) =
    TaggedButton(tag = tag, text = text, icon = icon, autofocus = focused, disabled = disabled, onClick = onClick)
