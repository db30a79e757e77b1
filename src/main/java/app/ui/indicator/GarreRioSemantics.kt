/*
 * Builds the clock's single accessibility text, "<long day> <hours>:<minutes>", and writes it into
 * the receiver's text property.
 */
package app.ui.indicator

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString

internal class GarreRioSemantics(
    private val dayNameLong: String,
    private val hours: String,
    private val minutes: String
) {
    fun applySemantics(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.apply {
            text = AnnotatedString("$dayNameLong $hours:$minutes")
        }
    }
}
