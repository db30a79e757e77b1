/*
 * Supplies the constant tag that prefixes the cast detail page composable id.
 */
package app.detail.ltv

fun CastDetailRoutes.CastDetailScreen.tag(): String {
    return "CastDetailPage"
}
