package composable.demos

import app.base.BaseModule

/**
 * Each listed module is passed to BaseModule as a child.
 */
class DemoList : BaseModule(
    SelectedIndex()
    , Assets06Content()
    , StableDemoEntry()
    , StableModifierDemoEntry()
    , RememberDemoScenario()
    , RememberSaveableDemoEntry()
    , StateDemoEntry()
    , CustomValues()
    , ProvidableCompositionDemoPage()
    , MutableStateDemoRegistration()
)
