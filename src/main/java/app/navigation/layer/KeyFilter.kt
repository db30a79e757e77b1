package app.navigation.layer

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

data class KeyFilter(val keys: List<KeyCodeConfig>) {
    /**
     * Single-key shorthand: KeyFilter(k) equals KeyFilter(listOf(k)).
     */
    constructor(key: KeyCodeConfig) : this(listOf(key))

    /** The keys of a set, as the overlay setup screen gives them. */
    constructor(keys: Set<KeyCodeConfig>) : this(keys.toList())
}
