package app.demo.composable

/**
 * Extension on the companion, read as IntersectionModifier02DemoPreview.TAG; holds the demo name.
 */
internal val IntersectionModifier02DemoPreview.Companion.TAG: String
  get() = "IntersectionModifier02Demo"
