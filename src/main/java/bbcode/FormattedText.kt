/*
 * Holds text together with style ranges and string-annotation ranges, and turns it into a Compose
 * AnnotatedString by mapping each style to a SpanStyle. The nested Builder assembles it from plain
 * text, HTML, BBCode or other FormattedText values into one buffer, with every range given as a
 * buffer offset. pushStyle and pop open and close ranges on a stack. toFormattedString takes a
 * snapshot and closes any range still open at the buffer end. When the AnnotatedString is built,
 * styles without a mapping are dropped, while annotations are always copied.
 */
package bbcode

import android.graphics.Typeface
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.core.text.HtmlCompat
import de.meldalio.android.compose.ui.text.FormattedStringStyles

/**
 * Annotations can only be passed through this private constructor, so a FormattedText made outside
 * the Builder carries none.
 */
class FormattedText private constructor(
    val text: String,
    val styles: List<AnnotatedString.Range<FormattedStringStyles>>,
    private val annotations: List<AnnotatedString.Range<String>>,
) {
    @Composable
    fun composeAnnotatedString(
        mappings: List<@Composable () -> Pair<FormattedStringStyles, SpanStyle>>,
    ): AnnotatedString {
        // The composable mappings are invoked only when there are styles. Without styles the map
        // stays empty and only the text and annotations are used. A later mapping for the same
        // style replaces an earlier one.
        var styleMappings: MutableMap<FormattedStringStyles, SpanStyle> = mutableMapOf()
        if (styles.isNotEmpty()) {
            mappings.forEach { mapping ->
                val result = mapping.invoke()
                styleMappings[result.first] = result.second
            }
        }
        return buildAnnotatedString(styleMappings)
    }

    /**
     * Annotations are added before styles, and a style with no entry in mappings is skipped rather
     * than treated as an error.
     */
    private fun buildAnnotatedString(mappings: Map<FormattedStringStyles, SpanStyle>): AnnotatedString {
        val builder = AnnotatedString.Builder(text)
        annotations.forEach { annotation ->
            builder.addStringAnnotation(
                annotation.tag,
                annotation.item,
                annotation.start,
                annotation.end,
            )
        }
        styles.forEach { style ->
            mappings[style.item]?.let { spanStyle ->
                builder.addStyle(spanStyle, style.start, style.end)
            }
        }
        return builder.toAnnotatedString()
    }

    fun annotatedStringOf(vararg mapping: Pair<FormattedStringStyles, SpanStyle>): AnnotatedString {
        var styleMappings: Map<FormattedStringStyles, SpanStyle> = mutableMapOf()
        if (styles.isNotEmpty()) {
            styleMappings = mapping.toMap()
        }

        return buildAnnotatedString(styleMappings)
    }

    /** The text with its styles drawn as the dialogs draw them (bold, italic, strike-through, underline). */
    fun toAnnotatedString(): AnnotatedString = annotatedStringOf(*app.overlay.dialogStyleMap())

    constructor(
        text: String,
        styles: List<AnnotatedString.Range<FormattedStringStyles>> = listOf(),
    ) : this(text, styles, listOf())

    fun concat(other: FormattedText): FormattedText = plus(other)

    /**
     * Neither operand changes. A fresh Builder copies this, then appends other with its ranges
     * shifted past the end of this text.
     */
    operator fun plus(other: FormattedText): FormattedText {
        val builder = Builder(this).apply {
            append(other)
        }
        return builder.toFormattedString()
    }

    /**
     * Equality is structural over text, styles and annotations, and hashCode combines the same
     * three values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormattedText) return false
        if (text != other.text) return false
        if (styles != other.styles) return false
        if (annotations != other.annotations) return false
        return true
    }

    override fun hashCode(): Int = ((text.hashCode() * 31) + styles.hashCode()) * 31 + annotations.hashCode()

    class Builder(capacity: Int = 16) {
        private val buffer: StringBuilder = StringBuilder(capacity)

        private val styles = mutableListOf<MutableRange<FormattedStringStyles>>()
        private val annotations = mutableListOf<MutableRange<String>>()
        // openRanges holds the styles that were pushed but not yet popped, newest last. Each entry
        // is also in styles, so pop closes the same object that is later exported.
        private val openRanges = mutableListOf<MutableRange<*>>()

        constructor(text: FormattedText) : this(capacity = 16) {
            append(text)
        }

        constructor(text: String) : this(capacity = 16) {
            append(text)
        }

        fun addStringAnnotation(tag: String, annotation: String, start: Int, end: Int) {
            annotations.add(MutableRange(annotation, start, end, tag))
        }

        fun addStyle(style: FormattedStringStyles, start: Int, end: Int) {
            styles.add(MutableRange(style, start, end))
        }

        // Ranges from text are moved by the current buffer length. Appending text with Bold 0..2
        // to a 5-character buffer adds Bold 5..7.
        fun append(text: FormattedText) {
            val offset = buffer.length
            buffer.append(text.text)
            for (range in text.styles) {
                addStyle(range.item, range.start + offset, range.end + offset)
            }
            for (range in text.annotations) {
                addStringAnnotation(range.tag, range.item, range.start + offset, range.end + offset)
            }
        }

        fun append(text: String) {
            buffer.append(text)
        }

        fun addBBCode(bbCode: String) {
            // Only input that contains both brackets is translated. Newlines become <br/> first
            // because HTML parsing would otherwise collapse them.
            if (bbCode.contains('[') && bbCode.contains(']')) {
                val html = translateBBCode(rules, bbCode.replace("\n", "<br/>"))
                appendHtml(html)
            } else {
                append(bbCode)
            }
        }

        fun addHtml(html: String) {
            val offset = buffer.length
            val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT, null, null)
            buffer.append(spanned.toString())
            // Span positions refer to the parsed text, so offset moves them to where that text
            // sits in the buffer. A StyleSpan that is neither plain bold nor plain italic,
            // including bold-italic, and any span type not listed here, is recorded as Regular.
            spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
                val start = spanned.getSpanStart(span)
                val end = spanned.getSpanEnd(span)
                val style: FormattedStringStyles = when (span) {
                    is StyleSpan -> when (span.style) {
                        Typeface.BOLD -> FormattedStringStyles.Bold
                        Typeface.ITALIC -> FormattedStringStyles.Italic
                        else -> FormattedStringStyles.Regular
                    }

                    is UnderlineSpan -> FormattedStringStyles.Underline
                    is StrikethroughSpan -> FormattedStringStyles.StrikeThrough
                    else -> FormattedStringStyles.Regular
                }
                addStyle(style, start + offset, end + offset)
            }
        }

        fun pop() {
            // Closes the most recently pushed style at the current buffer length. Popping with
            // nothing open throws IllegalStateException.
            if (openRanges.isEmpty()){
                throw IllegalStateException("Nothing to pop.")
            }
            openRanges.removeAt(openRanges.size - 1).end = buffer.length
        }

        fun pushStyle(style: FormattedStringStyles): Int {
            // The range starts at the buffer end and keeps the end sentinel until pop. The
            // returned value is its index in the open stack: 0 for the first unclosed push.
            val item = MutableRange(style, start = buffer.length)
            openRanges.add(item)
            styles.add(item)
            return openRanges.size -1
        }

        fun buildWithMappings(vararg mapping: Pair<FormattedStringStyles, SpanStyle>): AnnotatedString {
            val builder = AnnotatedString.Builder(buffer.toString())
            annotations.forEach { annotation ->
                builder.addStringAnnotation(
                    tag = annotation.tag,
                    annotation = annotation.item,
                    start = annotation.start,
                    end = annotation.end,
                )
            }
            // For each style, the first matching pair in mapping is used, and styles with no pair
            // are left out.
            styles.forEach { style ->
                mapping.firstOrNull { it.first == style.item }?.let {
                    builder.addStyle(it.second, style.start, style.end)
                }
            }
            return builder.toAnnotatedString()
        }

        /** The text built so far (the ARD demo's name for toFormattedString). */
        fun build(): FormattedText = toFormattedString()

        fun toFormattedText(): FormattedText = toFormattedString()

        // Ranges not yet popped are closed at the current buffer length in the snapshot only. The
        // builder's own ranges stay open, so later appends can still extend them before pop.
        fun toFormattedString(): FormattedText =
            FormattedText(
                text = buffer.toString(),
                styles = styles.map { it.toRange(buffer.length) },
                annotations = annotations.map { it.toRange(buffer.length) },
            )

        override fun toString(): String = buffer.toString()

        // end holds Int.MIN_VALUE until the range is closed. tag is only used for annotations.
        private data class MutableRange<T>(
            val item: T,
            val start: Int,
            var end: Int = Int.MIN_VALUE,
            val tag: String = "",
        ) {
            fun toRange(defaultEnd: Int): AnnotatedString.Range<T> = AnnotatedString.Range(
                item = item,
                start = start,
                end = if (end != Int.MIN_VALUE) end else defaultEnd.also {
                    if (it == Int.MIN_VALUE) {
                        throw IllegalStateException("Item.end should be set first")
                    }
                },
                tag = tag,
            )
        }
    }
}
