package detailpage

import androidx.compose.ui.text.AnnotatedString
import bbcode.FormattedText

/** The text with its styles, as the sub-asset lane's title reads it. */
internal val FormattedText.annotatedString: AnnotatedString get() = toAnnotatedString()
