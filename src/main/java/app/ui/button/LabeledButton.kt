package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import bbcode.FormattedText

/**
 * The icon button in the deep-link demos' form: [testTag] is its tag, [icon] the drawable.
 */
@Composable
fun StyleCatalog.ButtonIcon(
    icon: Int,
    testTag: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = ButtonIcon(modifier = modifier, tag = testTag, icon = icon, onClick = onClick)

/**
 * A button that shows [text] with its [description] and [icon], and the link it opens ([url]) as
 * its caption: Button.CaptionButton in the deep-link demos' form, [testTag] its id.
 */
@Composable
fun StyleCatalog.LabeledButton(
    text: String,
    description: FormattedText?,
    icon: Int,
    url: String,
    testTag: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = Button.CaptionButton(modifier = modifier, id = testTag, text = text, subtext = description, icon = icon, caption = url, onClick = onClick)
