/*
 * Looks up focus items by id, builds focus actions for them and clears all entries.
 */
package app.navigation.layer

interface FocusRegistry : FocusMessageHandler {
    fun getItem(itemId: String): FocusItem?
    fun createFocusAction(component: FocusItem): () -> Unit
    fun clearAll()
}
