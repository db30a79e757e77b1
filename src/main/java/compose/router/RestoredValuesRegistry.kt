/*
 * Keeps the set of known keys, seeded from the initial restored keys and extended by each save.
 * Only these keys reach the inner registry's consumeRestored, and registration and saving checks
 * pass straight through to it.
 */
package compose.router

import androidx.compose.runtime.saveable.SaveableStateRegistry

/**
 * Wraps a [SaveableStateRegistry] and only hands out restored values for keys that were
 * restored or saved, until [clearRestoredKeys] is called.
 */
internal class RestoredValuesRegistry(
    restoredValues: Map<String, List<Any?>>?,
    canBeSaved: (Any) -> Boolean
) : SaveableStateRegistry {

    private val delegate: SaveableStateRegistry = SaveableStateRegistry(restoredValues, canBeSaved)
    /**
     * With no restored values the set starts empty, so nothing is handed out before the first
     * save.
     */
    private val keys = restoredValues?.keys?.toMutableSet() ?: mutableSetOf()

    override fun canBeSaved(value: Any): Boolean = this.delegate.canBeSaved(value)

    override fun performSave(): Map<String, List<Any?>> {
        val map = this.delegate.performSave()
        // Keys saved here become consumable again until clearRestoredKeys runs.
        this.keys.addAll(map.keys)
        return map
    }

    override fun consumeRestored(key: String): Any? {
        // An unknown key returns null and leaves the inner registry's restored value unconsumed.
        return if (this.keys.contains(key)) {
            this.delegate.consumeRestored(key)
        } else {
            null
        }
    }

    public fun clearRestoredKeys() {
        this.keys.clear()
    }

    override fun registerProvider(key: String, valueProvider: () -> Any?): SaveableStateRegistry.Entry =
        this.delegate.registerProvider(key, valueProvider)
}
