/*
 * Grid-item callback that, on the main dispatcher, saves a non-blank query to search history and
 * then opens a YouTube search results deep link. The clicked item is ignored.
 */
package search

import app.coroutines.launchOnMain
import app.search.history.SearchHistory
import de.meldalio.android.context.AppPackages
import deeplink.DeepLink
import deeplink.openDeepLink
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tvhs.model.GridItem

internal class SearchYoutubeQueryAction(
    private val model: SearchPageModel
): (GridItem) -> Unit {
    override operator fun invoke(it: GridItem) {
        launchOnMain {
            val query = model.queryTextState.value.text
            // Blank queries are skipped for history, but the YouTube search is still opened.
            if (!query.isBlank()) {
                SearchHistory[query, model.searchIntent.searchType()].save()
            }

            // The encoding runs on the IO dispatcher; the coroutine then resumes on main to open
            // the link.
            val queryEncoded = withContext(Dispatchers.IO) {
                // Form encoding turns spaces into plus signs, so "news today" becomes
                // "news+today".
                URLEncoder.encode(model.queryEmpty.value, Charsets.UTF_8.name())
            }

            openDeepLink(
                context = model.context,
                deepLink = DeepLink(
                    appPackage = AppPackages.YouTube,
                    data = "https://www.youtube.com/results?search_query=$queryEncoded"
                )
            )
        }
    }
}
