package app.search

import app.tv.lanes.getSearchIntent
import de.meldalio.android.compose.intents.SearchContextData
import vod.output.ResourceBaseResponse

/** The search scope an answer names (its string resolver's searchContext), empty when it names none. */
fun ResourceBaseResponse.toSearchContent(): SearchContextData = getSearchIntent() ?: SearchContextData.empty
