package app.layertest.notifications

/**
 * Fixed tag for LayerDialogDemo, attached to its DemoContent object.
 */
internal val LayerDialogDemo.DemoContent.TAG: String
    get() = "DialogTests"
