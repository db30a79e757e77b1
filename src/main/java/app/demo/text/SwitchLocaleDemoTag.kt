package app.demo.text

/**
 * Tag of the switch locale demo screen.
 */
fun SwitchLocaleScreen.Companion.TAG() = "SwitchLocaleDemo"
