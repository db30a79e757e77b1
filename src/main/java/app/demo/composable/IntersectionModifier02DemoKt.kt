package app.demo.composable

/**
 * Extension on the companion, read as IntersectionModifier02DemoPreview.TAG; holds the demo name.
 */
internal val IntersectionModifier02DemoPreview.Companion.TAG: String
  get() = "IntersectionModifier02Demo"

/** The log tag, as the demo's callbacks read it. */
val IntersectionModifier02DemoPreview.Companion.logTag: String get() = TAG

/** The demo page, as the registered route content calls it. */
@androidx.compose.runtime.Composable
fun IntersectionModifier02DemoPreview.Companion.content() = render()
