package text

import app.R
import app.text.getString2 as appString

/** The texts of the grid page's parental PIN dialog (the same as the cast page's unblock dialog). */
object Strings {
    val parentalPinTitle: Int get() = R.string.parental_unblock_description
    val parentalPinMessage: Int get() = R.string.parental_unblock_error
    val parentalPinHint: Int get() = R.string.parental_unblock_information
}

/** The string resource [id] (the help page's form): app.text.getString2. */
fun android.content.Context.getString2(id: Int): String = appString(id)

/** The text style around, and a text with its test tag, as the channel management page names them. */
val LocalTextStyle get() = app.lane.TextComposables.LocalTextStyle

@androidx.compose.runtime.Composable
fun StringText(text: String, style: androidx.compose.ui.text.TextStyle, testTag: de.meldalio.android.testing.TestTags?) =
    app.lane.TextComposables.StringText(text = text, style = style, testTag = testTag)
