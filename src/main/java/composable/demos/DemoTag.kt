package composable.demos

/**
 * Extension property, so the tag is read only through a Content receiver.
 */
val ProvidableCompositionDemo.Content.TAG: String
    get() = "ProvidableCompositionDemo"
