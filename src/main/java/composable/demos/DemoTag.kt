package composable.demos

/**
 * Extension property, so the tag is read through the demo's companion.
 */
val ProvidableCompositionDemo.Companion.TAG: String
    get() = "ProvidableCompositionDemo"
