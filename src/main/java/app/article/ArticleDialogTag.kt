/*
 * Logging tag for ArticleDialogModel, passed to startWithTimeout as TAG.
 */
package app.article

internal val ArticleDialogModel.Companion.TAG: String
    inline get() = "ArticleDialogModel"
