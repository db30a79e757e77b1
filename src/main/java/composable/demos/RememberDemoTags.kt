package composable.demos

/**
 * An extension property, so every TagOwner gets the same fixed tag whatever its class.
 */
val TagOwner.TAG: String
    get() = "RememberDemo"
