/*
 * Logging tag constant for ArticlePage, held on its companion object.
 */
package app.article

internal val ArticlePage.Companion.TAG: String
    inline get() = "ArticlePage"
