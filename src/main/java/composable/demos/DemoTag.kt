package composable.demos

/**
 * Extension property, so the tag is read only through a Content receiver.
 */
val ProvidableCompositionDemo.Companion.TAG: String
    get() = "ProvidableCompositionDemo"
