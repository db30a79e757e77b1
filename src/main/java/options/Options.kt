package options

import app.navigation.layer.FocusRegistry
import optionpanel.ExtraDataItem
import optionpanel.OptionPanel as OptionPanelHost
import optionpanel.OptionPanelMessageOK
import optionpanel.OptionPanelModel
import optionpanel.findOptionPanel

/** The names a page's option panel goes by in the grid page: the panel, its close with a choice, a choice with a value. */
typealias OptionPanel<T> = OptionPanelModel<T>
typealias PanelClosed = OptionPanelMessageOK<*>
typealias ValueOption = ExtraDataItem<*>

/** The option panel of the root that [rootComponent] belongs to. */
fun optionPanelHost(rootComponent: FocusRegistry): OptionPanelHost = rootComponent.findOptionPanel()
