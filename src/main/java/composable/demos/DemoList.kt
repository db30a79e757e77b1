/*
 * Groups ten demo modules into one module by passing an instance of each to the BaseModule
 * constructor.
 */
package composable.demos

import app.base.BaseModule

class DemoList : BaseModule(
    FocusableDemoRegistration()
    , KeyDemoRegistrar()
    , StableDemoEntry()
    , StableModifierDemoEntry()
    , RememberDemoScenario()
    , RememberSaveableDemoEntry()
    , StateDemoEntry()
    , MemoryDemoRegistrar()
    , ProvidableCompositionDemoPage()
    , MutableStateDemoRegistration()
)
