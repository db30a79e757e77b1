package app.demo.composable

/**
 * Extension on the companion, read as IntersectionModifier01DemoPreview.TAG; holds the demo name.
 */
internal val IntersectionModifier01DemoPreview.Companion.TAG: String
  get() = "IntersectionModifier01Demo"

/** The demo object itself, as its registration and preview name it. */
internal val IntersectionModifier01Demo.instance: IntersectionModifier01Demo get() = this

/** The log tag the demo's callbacks write under. */
internal fun IntersectionModifier01Demo.tag(): String = IntersectionModifier01DemoPreview.TAG

/** The demo page, as the registered route content calls it. */
@androidx.compose.runtime.Composable
internal fun IntersectionModifier01Demo.Preview() = IntersectionModifier01DemoPreview.render()
