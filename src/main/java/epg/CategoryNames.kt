/*
 * Maps a category scheme to its localized title, giving null for any scheme other than Genres,
 * Packages and Others.
 */
package epg

import android.content.Context
import app.navigation.ResourceIds
import de.meldalio.tv.cts.model.feeds.CategoryScheme

internal fun Context.categoryTitle(scheme: CategoryScheme): String? =
    resolveCategoryTitle(scheme)

private fun Context.resolveCategoryTitle(scheme: CategoryScheme): String? {
    // Unmatched schemes return null at once and skip the string lookup.
    val res = when (scheme) {
        CategoryScheme.Genres -> ResourceIds.categoryGenres
        CategoryScheme.Packages -> ResourceIds.categoryPackages
        CategoryScheme.Others -> ResourceIds.categoryOthers
        else -> return null
    }
    return getString(res)
}
