package app.text

import bbcode.FormattedText
import de.meldalio.android.compose.ui.text.FormattedStringStyles

/** Appends [text] as is and returns the builder, so calls chain. */
fun FormattedText.Builder.appendText(text: String): FormattedText.Builder = apply { append(text) }

/** Appends [text] highlighted (bold, the styles having no highlight of their own) and returns the builder. */
fun FormattedText.Builder.appendHighlight(text: String): FormattedText.Builder = apply {
    pushStyle(FormattedStringStyles.Bold)
    append(text)
    pop()
}
