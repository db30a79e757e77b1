/*
 * Empty marker types that act as receivers for the pagination extensions.
 */
package app.ui.indicator

interface PaginationTheme {

    companion object : PaginationTheme

    object PaginationThemeHolder
}
