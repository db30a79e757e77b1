package optionpanel

import app.navigation.layer.FocusRegistry
import layers.findController

/**
 * Falls back to the stub when the layer is missing or is not an OptionPanel.
 */
fun FocusRegistry.findOptionPanel() : OptionPanel {
    val controller = findController("optionPanelLayer")
    return controller as? OptionPanel ?: StubOptionPanel()
}
