/*
 * Chainable extensions on FormattedText.Builder: each one appends BBCode, HTML or plain text and
 * returns the same builder, so calls can be strung together before build. The bold, italic,
 * regular and strike-through helpers push their style at the current buffer end, append the text,
 * then pop, so the style range covers exactly the appended characters.
 */
package bbcode

import de.meldalio.android.compose.ui.text.FormattedStringStyles

fun FormattedText.Builder.appendBBCode(bbCode: String): FormattedText.Builder {
    addBBCode(bbCode)
    return this
}

/** [bbCode] appended to [builder], in the TV box dialog's call form. */
@JvmName("appendBBCodeTo")
fun appendBBCode(builder: FormattedText.Builder, bbCode: String): FormattedText.Builder = builder.appendBBCode(bbCode)

/**
 * Appending "Hi" to a 3-character buffer gives a Bold range from 3 to 5.
 */
fun FormattedText.Builder.appendBold(text: String): FormattedText.Builder {
    pushStyle(FormattedStringStyles.Bold)
    append(text)
    pop()
    return this
}

fun FormattedText.Builder.appendHtml(html: String): FormattedText.Builder {
    addHtml(html)
    return this
}

fun FormattedText.Builder.appendItalic(text: String): FormattedText.Builder {
    pushStyle(FormattedStringStyles.Italic)
    append(text)
    pop()
    return this
}

fun FormattedText.Builder.appendRegular(text: String): FormattedText.Builder {
    pushStyle(FormattedStringStyles.Regular)
    append(text)
    pop()
    return this
}

fun FormattedText.Builder.appendStrikeThrough(text: String): FormattedText.Builder {
    pushStyle(FormattedStringStyles.StrikeThrough)
    append(text)
    pop()
    return this
}

/** The text built so far, as the callers that chain `.build()` name it. */
fun FormattedText.Builder.build(): FormattedText = toFormattedString()
