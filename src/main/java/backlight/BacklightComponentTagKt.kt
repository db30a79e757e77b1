package backlight

/**
 * Extension on the companion; every read returns the same fixed string.
 */
val BacklightComponent.Companion.TAG: String
    get() = "BacklightComponent"

/** The tag the component logs under ([TAG]). */
fun BacklightComponent.Companion.tag(): String = TAG
