package app.login2

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import de.meldalio.android.compose.ui.text.FormattedStringStyles

/**
 * Each style maps to one SpanStyle value. StrikeThrough and Underline both set textDecoration, with
 * different values.
 */
val styles: Array<Pair<FormattedStringStyles, SpanStyle>> = arrayOf(
    FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold),
    FormattedStringStyles.Italic to SpanStyle(fontStyle = FontStyle.Italic),
    FormattedStringStyles.StrikeThrough to SpanStyle(textDecoration = TextDecoration.LineThrough),
    FormattedStringStyles.Underline to SpanStyle(textDecoration = TextDecoration.Underline)
)
