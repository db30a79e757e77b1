/*
 * Converts an article content page into an ArticleSection, or null when its url or height is
 * missing. Action buttons become PrimaryFunction entries and trailers become functional tiles.
 * Each click lambda captures the context, router history, focus registry and monitoring
 * parameters, and launches a coroutine that runs the button's or trailer's action.
 */
package app.article

import android.content.Context
import androidx.compose.ui.unit.dp
import app.coroutines.launchOnMain as launchCoroutine
import app.function.PrimaryFunction
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope
import app.tv.teaser.executeAction
import app.tv.teaser.getLogoUrl
import bbcode.FormattedText
import bbcode.appendRegular
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.tv.vod.model.tvhs.ArticlePageContentPage

fun ArticlePageContentPage.toArticleSection(
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    rootComponent: FocusRegistry,
    monitoringParams: SystemMonitoringParameter
): ArticleSection? {
    val theUrl = pageUrl?.href ?: return null
    // The height is halved, so a pageHeight of 600 yields 300.dp.
    val theHeight = (pageHeight ?: return null).dp / 2
    val theActions = actionButtons?.mapIndexedNotNull { index, actionButton ->
        // The title holds a literal "\n" sequence separating the main line from the supplementary line
        val line1Line2 = (actionButton.title ?: actionButton.headline)?.split("\\n")?.map { it.trim() } ?: return@mapIndexedNotNull null
        // Splitting "Play \n Season 2" gives the text "Play" and the supplementary text "Season
        // 2". Without the separator, supplementaryText is null, and a button with neither title
        // nor headline is skipped. The index in the id comes from the unfiltered list, so skipped
        // buttons leave gaps and equal button ids still get distinct function ids.
        PrimaryFunction(
            id = "button_${actionButton.id}_$index",
            text = line1Line2.first(),
            supplementaryText = line1Line2.getOrNull(1)?.let { FormattedText.Builder().appendRegular(it).toFormattedString() },
            onClick = {
                launchCoroutine {
                    // Runs inside the launched coroutine and passes the OK key code as the key
                    // that triggered the action.
                    actionButton.executeAction(context, history, actionButton.getLogoUrl(), rootComponent = rootComponent, keyCodeConfig = KeyCodeConfig.OK_KEY, monitoringParameter = monitoringParams)
                }
            }
        )
    } ?: emptyList()
    // Null when the page has no trailers block, and the trailer list then becomes empty.
    val theTrailerHeader = trailers?.title
    // A trailer's own href wins over its details href, and a trailer whose link does not start
    // with "https" yields no tile.
    val theTrailers = trailers?.items?.mapNotNull { trailer ->
        val deeplink = (trailer.trailer?.href ?: trailer.details?.href)?.takeIf { it.startsWith("https") } ?: return@mapNotNull null
        val actionHandler: () -> Unit = {
            launchCoroutine {
                FlexActionMapper.executeAction(ActionType.Default, deeplink, backgroundImageUrl = trailer.image?.href, context = context, history = history, rootComponent = rootComponent, monitoringParams = monitoringParams)
            }
        }
        // The title is the tile's text and, or an empty string, its content description. PLAY and
        // PAUSE/PLAY start the trailer too: a short press, or the release after a long one.
        Tiles.FunctionalTile(
            extraData = this,
            title = trailer.title,
            contentDescription = trailer.title ?: "",
            backgroundImageUrl = trailer.image?.href,
            onClick = actionHandler,
            content = {
                LayerScope.KeyWithLongPress(
                    filter = KeyFilter(listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY)),
                    onKey = { actionHandler() },
                    onLongKey = {},
                    onKeyUp = { actionHandler() },
                )
            }
        )
    } ?: emptyList()

    return ArticleSection(
        theUrl,
        theHeight,
        theActions,
        theTrailerHeader,
        theTrailers
    )
}
