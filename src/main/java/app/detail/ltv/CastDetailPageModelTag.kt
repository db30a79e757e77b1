/*
 * Supplies a constant string tag for the cast detail page model companion.
 */
package app.detail.ltv

fun CastDetailPageModel.Companion.tag(): String {
    return "CastDetailPageModel"
}
