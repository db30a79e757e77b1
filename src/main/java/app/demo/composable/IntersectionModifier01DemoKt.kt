package app.demo.composable

/**
 * Extension on the companion, read as IntersectionModifier01DemoPreview.TAG; holds the demo name.
 */
internal val IntersectionModifier01DemoPreview.Companion.TAG: String
  get() = "IntersectionModifier01Demo"
