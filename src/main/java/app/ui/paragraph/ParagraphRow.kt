/*
 * Builds a ParagraphRow whose key is the receiver string and whose value is the argument.
 */
package app.ui.paragraph

fun String.toParagraphRow(value: String) =
    ParagraphContent.ParagraphRow(key = this, value = value)
