package app.navigation.layer

/** The overrides in the channel list's form: [onRight] and [onUp] name the element RIGHT and UP go to. */
fun NavigationOverrides(onRight: () -> String, onUp: () -> String) = NavigationOverrides(right = onRight, up = onUp)
