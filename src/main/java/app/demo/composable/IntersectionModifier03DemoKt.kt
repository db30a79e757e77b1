package app.demo.composable

/**
 * Extension on the companion, read as IntersectionModifier03DemoPreview.TAG; holds the demo name.
 */
internal val IntersectionModifier03DemoPreview.Companion.TAG: String
  get() = "IntersectionModifier03Demo"

/** The log tag, as the demo's callbacks read it. */
internal val IntersectionModifier03DemoPreview.Companion.tag: String get() = TAG

/** The demo page, as the registered route content calls it. */
@androidx.compose.runtime.Composable
internal fun IntersectionModifier03DemoPreview.Companion.Content() = render()
