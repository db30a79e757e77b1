package bbcode

import de.meldalio.android.compose.ui.text.FormattedStringStyles

fun FormattedText.Builder.appendBBCode(bbCode: String): FormattedText.Builder {
    // The member wins over this extension, so this does not recurse.
    appendBBCode(bbCode)
    return this
}

fun FormattedText.Builder.appendBold(text: String): FormattedText.Builder {
    // Push and pop wrap exactly the appended text. With buffer "ab", appendBold("cd") adds Bold
    // 2..4.
    pushStyle(FormattedStringStyles.Bold)
    append(text)
    pop()
    return this
}

fun FormattedText.Builder.appendHtml(html: String): FormattedText.Builder {
    appendHtml(html)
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
