/*
 * Delegates straight to ScrollableSectionDemo1Screen.Content(), adding nothing of its own.
 */
package scrollable.demo

import androidx.compose.runtime.Composable

object RegisteredItemContent {
    @Composable
    fun renderRegisteredItem() {
        ScrollableSectionDemo1Screen.Content()
    }
}
