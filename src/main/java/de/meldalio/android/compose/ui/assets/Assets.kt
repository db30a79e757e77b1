/*
 * Groups asset types, and its companion implements Assets, so Assets.Foo() extension calls
 * resolve.
 */
package de.meldalio.android.compose.ui.assets

interface Assets {
    object AssetSizes

    enum class PINKeypadPage { Page1, Page2, Page3 }

    companion object : Assets
}
