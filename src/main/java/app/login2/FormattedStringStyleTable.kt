package app.login2

import B0.B_2
import B0.w_2
import H0.i_2
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import w0.q_2

/**
 * Each style maps to one q_2 value. StrikeThrough and Underline both set textDecoration, with
 * different values.
 */
val styles: Array<Pair<FormattedStringStyles, q_2>> = arrayOf(
    FormattedStringStyles.Bold to q_2(fontWeight = B_2.a()),
    FormattedStringStyles.Italic to q_2(fontStyle = w_2.a()),
    FormattedStringStyles.StrikeThrough to q_2(textDecoration = i_2.b()),
    FormattedStringStyles.Underline to q_2(textDecoration = i_2.d())
)
