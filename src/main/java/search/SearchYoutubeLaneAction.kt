/*
 * Result-item callback that, on the main dispatcher, saves the current query to search history
 * under the intent's search type. It then opens its stored video ID as a YouTube watch deep link.
 * The clicked item is ignored.
 */
package search

import app.coroutines.launchOnMain
import app.search.history.SearchHistory
import de.meldalio.android.context.AppPackages
import deeplink.DeepLink
import deeplink.openDeepLink
import youtube.model.ResultItem

internal class SearchYoutubeLaneAction(
    private val model: SearchPageModel,
    private val videoId: String
): (ResultItem) -> Unit {
    override operator fun invoke(it: ResultItem) {
        launchOnMain {
            val query: String = model.queryTextState.value.text
            // Empty and whitespace-only queries are not saved, but the video still opens.
            if (!query.isBlank()) {
                SearchHistory[query, model.searchIntent.searchType()].save()
            }

            // Runs after the history save call returns, inside the same coroutine.
            openDeepLink(
                context = model.context,
                deepLink = DeepLink(
                    appPackage = AppPackages.YouTube,
                    data = "https://www.youtube.com/watch?v=$videoId"
                )
            )
        }
    }
}
