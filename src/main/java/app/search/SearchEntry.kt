package app.search

import de.meldalio.android.compose.intents.SearchContextData
import vod.output.ResourceBaseResponse

/** The search scope a page's answer names, as the detail pages hand it to their search context. */
fun searchEntryOf(response: ResourceBaseResponse): SearchContextData = response.toSearchContent()
