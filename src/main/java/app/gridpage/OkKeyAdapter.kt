/*
 * Adapts a two-argument item action into a one-argument callback that always passes the OK key
 * config.
 */
package app.gridpage

import tvhs.model.GridItem as ContentItem

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

internal class OkKeyAdapter(
    private val action: (ContentItem, KeyCodeConfig) -> Unit,
) : (ContentItem) -> Unit {
    override fun invoke(item: ContentItem) {
        action(item, KeyCodeConfig.OK_KEY)
    }
}
