package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.coroutines.launchOnMain
import app.navigation.layer.FocusComponent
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
) = LabeledButton(tag = testTag, label = text, info = description, icon = icon, intent = url, modifier = modifier, onClick = onClick)

/** The same button in the ZDF demo's form: [label] with its [info] and [icon], [intent] the link it opens. */
@Composable
fun StyleCatalog.LabeledButton(
    tag: String,
    label: String,
    info: FormattedText?,
    icon: Int,
    intent: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = Button.CaptionButton(modifier = modifier, id = tag, text = label, subtext = info, icon = icon, caption = intent, onClick = onClick)

/**
 * The same button in the large form of the button demo (M_Button_Primary_L): the bold [title] over [bumble], the
 * icon [boost], and [label] below it while it is focused; a railed button is drawn in its focused colours.
 */
@Composable
fun StyleCatalog.LabeledButton(
    tag: String,
    title: String,
    bumble: FormattedText?,
    boost: Int,
    label: String,
    isRailed: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = Button.CaptionButton(
    modifier = modifier, id = tag, text = title, subtext = bumble, icon = boost, caption = label,
    behavior = if (isRailed) PrimaryLStyle.pressed() else PrimaryLStyle, onClick = onClick,
)

/** The same button in the ARD demo's form: [label] with its [caption] and [icon], [details] the link it opens. */
@Composable
fun StyleCatalog.Detailed(
    tag: String,
    label: String,
    caption: FormattedText?,
    icon: Int,
    details: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = Button.CaptionButton(modifier = modifier, id = tag, text = label, subtext = caption, icon = icon, caption = details, onClick = onClick)

/** The text button in the deep-link demos' "primary" form: [label] shown, [fullWidth] fills the column (FillWidthStyle). */
@Composable
fun StyleCatalog.Primary(
    tag: String,
    label: String,
    fullWidth: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = TaggedButton(modifier = modifier, tag = tag, text = label, style = if (fullWidth) FillWidthStyle else null, onClick = onClick)

/** The text button in the updater demo's form: [t] shown, [enabled] false greys it out. */
@Composable
fun StyleCatalog.PrimaryButton(
    t: String,
    tag: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = TaggedButton(modifier = modifier, tag = tag, text = t, disabled = !enabled, onClick = onClick)

/**
 * The text button in the list rows' form: [id] is its element id, [title] is shown, [onFocus] runs as
 * it gains the focus; the click may start a route, so [onClick] runs as a coroutine on the main thread.
 */
@Composable
fun StyleCatalog.LabeledButton(
    modifier: Modifier = Modifier,
    id: String,
    title: String,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onClick: suspend () -> Unit = {},
) = TaggedButton(modifier = modifier, tag = id, text = title, onFocusGained = onFocus, onClick = { launchOnMain { onClick() } })
