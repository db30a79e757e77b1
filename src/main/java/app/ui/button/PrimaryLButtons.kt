package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import bbcode.FormattedText

/*
 * The large buttons (M_Button_Primary_L) in the forms the button demos call them. A [checked] (or railed) button is
 * drawn in its focused colours.
 */

/** A button with one line: [text], with the icon [iconResourceId] before it; [key] is its element id. */
@Composable
fun StyleCatalog.OneLineButton(
    text: String,
    key: String,
    iconResourceId: Int? = null,
    checked: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = Button.TextButton(
    modifier = modifier,
    id = key,
    text = text,
    icon = iconResourceId,
    behavior = if (checked) PrimaryLStyle.pressed() else PrimaryLStyle,
    onClick = onClick,
)

/** A button with two lines: the bold [text] over [annotatedString]; [key] is its element id. */
@Composable
fun StyleCatalog.TwoLineButton(
    text: String,
    annotatedString: FormattedText,
    key: String,
    checked: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = Button.TitleButton(
    modifier = modifier,
    id = key,
    text = text,
    subtext = annotatedString,
    behavior = if (checked) PrimaryLStyle.pressed() else PrimaryLStyle,
    onClick = onClick,
)

/**
 * The two-line button with an icon: the bold [title] over [bumble], the icon [boost] before them and, when
 * [progressPercent] is given, the progress bar along its foot; [tag] is its element id.
 */
@Composable
fun StyleCatalog.OutlinedTextButton(
    tag: String,
    title: String,
    bumble: FormattedText?,
    boost: Int?,
    progressPercent: Float? = null,
    isRailed: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = Button.TitleButton(
    modifier = modifier,
    id = tag,
    text = title,
    subtext = bumble,
    icon = boost,
    fraction = progressPercent,
    behavior = if (isRailed) PrimaryLStyle.pressed() else PrimaryLStyle,
    onClick = onClick,
)
