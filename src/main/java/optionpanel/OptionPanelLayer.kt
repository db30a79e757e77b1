package optionpanel

import app.navigation.layer.FocusRegistry
import layers.LayerLookup

/**
 * Falls back to the stub when the layer is missing or is not an OptionPanel.
 */
fun FocusRegistry.findOptionPanel() : OptionPanel {
    val controller = LayerLookup.findController(
        focusRegistry = this,
        componentID = "optionPanelLayer"
    )
    return controller as? OptionPanel ?: StubOptionPanel()
}
