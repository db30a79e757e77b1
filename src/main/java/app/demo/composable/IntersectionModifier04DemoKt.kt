package app.demo.composable

/**
 * Extension on the companion, read as IntersectionModifier04DemoPreview.TAG; holds the demo name.
 */
internal val IntersectionModifier04DemoPreview.Companion.TAG: String
  get() = "IntersectionModifier04Demo"

/** The log tag, as the demo's callbacks read it. */
internal fun IntersectionModifier04DemoPreview.Companion.tag(): String = TAG

/** The demo page, as the registered route content calls it. */
@androidx.compose.runtime.Composable
internal fun IntersectionModifier04DemoPreview.Companion.Content() = render()
