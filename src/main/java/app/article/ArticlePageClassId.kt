/*
 * Exposes the ArticlePage global class identifier through its companion object.
 */
package app.article

import de.meldalio.annotation.identifier.GlobalClassIDs

internal val ArticlePage.Companion.classID: GlobalClassIDs
    inline get() = GlobalClassIDs.ArticlePage
