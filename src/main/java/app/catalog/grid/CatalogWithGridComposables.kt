/*
 * Holds one composable lambda that passes its modifier, optional list item and id unchanged to
 * renderTileWrapper.
 */
package app.catalog.grid

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.ListItem

internal object CatalogWithGridComposables {
    val content: @Composable (Modifier, ListItem<*>?, String) -> Unit =
        { mod: Modifier, listItem: ListItem<*>?, id: String ->
            renderTileWrapper(mod, listItem, id)
        }
}
