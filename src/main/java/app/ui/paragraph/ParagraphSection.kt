/*
 * Composable entry points on ParagraphContent that forward their modifier, title and optional
 * subtitle or rows unchanged to paragraphTextRow and settingsList.
 */
package app.ui.paragraph

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ParagraphContent.RenderParagraph(modifier: Modifier = Modifier, title: String? = null, subtitle: String? = null) {
    paragraphTextRow(modifier, title, subtitle)
}

@Composable
fun ParagraphContent.RenderParagraphList(
    modifier: Modifier = Modifier,
    title: String? = null,
    rows: List<ParagraphContent.ParagraphRow>? = null) {

    settingsList(modifier, title, rows)
}
