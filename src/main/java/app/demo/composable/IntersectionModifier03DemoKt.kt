package app.demo.composable

/**
 * Extension on the companion, read as IntersectionModifier03DemoPreview.TAG; holds the demo name.
 */
internal val IntersectionModifier03DemoPreview.Companion.TAG: String
  get() = "IntersectionModifier03Demo"
