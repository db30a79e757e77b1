/*
 * Same adaptation as OkKeyAdapter: forwards an item to the wrapped action together with the OK key
 * config.
 */
package app.gridpage

import tvhs.model.GridItem as ContentItem

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

internal class OkKeyAdapterAlt(private val action: (ContentItem, KeyCodeConfig) -> Unit) : (ContentItem) -> Unit {
    override fun invoke(item: ContentItem) {
        action(item, KeyCodeConfig.OK_KEY)
    }
}
