/*
 * Supplies an empty string on every invocation, holding no state.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

private object BlankStringSupplierI : Function0<String> {
    override fun invoke() = ""
}
