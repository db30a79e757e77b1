package app.navigation.layer

/** The root focus registry's composition local, in the first-time-usage page's call form. */
internal fun getLocalRootComponent() = LocalRootComponent
