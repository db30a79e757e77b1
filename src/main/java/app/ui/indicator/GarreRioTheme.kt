package app.ui.indicator

interface GarreRioTheme {

    /**
     * The companion makes GarreRioTheme itself the receiver for GarreRio.
     */
    companion object : GarreRioTheme

    /**
     * Receiver for height extensions such as M_GARRERIO_HEIGHT.
     */
    object GarreRioThemeHolder
}
