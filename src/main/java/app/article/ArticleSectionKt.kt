/*
 * Shows an article page inside a dialog screen by loading the dialog's model once and then
 * rendering its content. It also offers a bare conversion of an article page that keeps only the
 * url and height.
 */
package app.article

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.unit.dp
import app.compose.runtime.signalFlow
import app.dialog.DialogProps
import app.function.PrimaryFunction
import app.monitoring.context.SystemMonitoringParameter
import app.overlay.Screen
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.ArticlePageContentPage

@Composable
fun Screen.showArticleDialog(props: DialogProps<ArticleDialogModel>) {
    val sharedFlow = signalFlow()
    // Keyed on Unit, so the load runs once when the dialog enters composition and not on each
    // recomposition; nothing is cancelled on dispose.
    DisposableEffect(Unit) {
        props.model.load(SystemMonitoringParameter(), sharedFlow)
        onDispose {
        }
    }
    ArticlePage.ArticlePageContent("dialog", props.model)
}

fun ArticlePageContentPage.toArticleSection(): ArticleSection? = buildArticleSection()

// Builds a section without actions, trailer header or trailers.
private fun ArticlePageContentPage.buildArticleSection(): ArticleSection? {
    val theUrl = pageUrl?.href ?: return null
    // As in the full mapper, a pageHeight of 600 becomes 300.dp.
    val theHeight = (pageHeight ?: return null).dp / 2
    val theActions = emptyList<PrimaryFunction>()
    val theTrailers = emptyList<Tiles.TypedTile<*, *>>()

    return ArticleSection(
        theUrl,
        theHeight,
        theActions,
        null,
        theTrailers
    )
}
