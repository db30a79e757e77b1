package app.demo.composable

/**
 * Extension on the companion, read as IntersectionModifier04DemoPreview.TAG; holds the demo name.
 */
internal val IntersectionModifier04DemoPreview.Companion.TAG: String
  get() = "IntersectionModifier04Demo"
