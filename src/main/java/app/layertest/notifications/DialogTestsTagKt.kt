package app.layertest.notifications

/**
 * Fixed tag for LayerDialogDemo, attached to its DemoContent object.
 */
internal val LayerDialogDemo.DemoContent.TAG: String
    get() = "DialogTests"

/** The page's key, in the form the page builds its container tag from: its tag. */
internal fun LayerDialogDemo.DemoContent.screenKey(): String = TAG
