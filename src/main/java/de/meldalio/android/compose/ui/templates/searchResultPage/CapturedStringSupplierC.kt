/*
 * Returns the string fixed at construction on every invocation, unchanged.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

private class CapturedStringSupplierC(private val value: String) : Function0<String> {
    override fun invoke() = value
}
