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
