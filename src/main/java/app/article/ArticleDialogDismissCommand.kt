package app.article

import app.base.BaseModule
import app.navigation.NavigationHolders

/**
 * Posts a newly created PlaybackEvent to the secondary navigation holder.
 */
class ArticleDialogDismissCommand() : BaseModule() {
    override suspend fun execute() {
        NavigationHolders.secondaryHolder.registerRoute(ArticlePageComposables.previewContent)
    }
}
