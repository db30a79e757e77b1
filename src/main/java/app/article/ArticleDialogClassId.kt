/*
 * Exposes the ArticleDialogModel global class identifier through its companion object.
 */
package app.article

import de.meldalio.annotation.identifier.GlobalClassIDs

internal val ArticleDialogModel.Companion.classID: GlobalClassIDs
    inline get() = GlobalClassIDs.ArticleDialogModel
