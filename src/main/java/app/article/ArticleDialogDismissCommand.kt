package app.article

import app.base.BaseModule
import app.navigation.NavigationHolders

/**
 * Registers the article page's route (ArticlePageIntent) on the secondary navigation holder.
 */
class ArticleDialogDismissCommand() : BaseModule() {
    override suspend fun execute() {
        NavigationHolders.secondaryHolder.registerRoute(ArticlePageComposables.previewContent)
    }
}
