package app.modules2

import app.base.BaseModule

/**
 * Central [BaseModule] list of the demo modules.
 */
class ModuleRegistry : BaseModule(
    app.demo.animation.AnimationDemoList(),
    app.demo.arraystate.ArrayStateDemoFactory(),
    composable.demos.DemoList(),
    effects.lifecycle.EffectsLifecycleDemoEntry(),
    demo.indication.IndicationDemoRegistrar(),
    app.flipcardcomposable.DemoList(),
    app.elvonia.AllDemosSection(),
    app.composable.demos.DemoRegistry(),
    app.demo.composable.ModifierDemoPageList(),
    app.providerdemo.ProviderDemoEntry(),
    app.demo2.SvgRenderDemoEntry(),
    app.demo.DemoList(),
    app.demo.text.DemoPageList(),
    scrollable.demo.ScrollableDemoList()
)
