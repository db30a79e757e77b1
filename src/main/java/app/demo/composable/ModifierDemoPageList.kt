/*
 * Gathers fourteen modifier demo modules, from blur through zIndex, into one BaseModule by passing
 * them to its constructor. Adding a demo to this group means adding its module instance to the
 * list.
 */
package app.demo.composable

import app.base.BaseModule

class ModifierDemoPageList : BaseModule(
    BlurModifierDemoPage(),
    DrawBackgroundModifierDemo(),
    DrawBorderModifierDemo(),
    DrawLayerModifierDemo(),
    FillMaxSizeModifierDemo(),
    GesturesModifierDemo(),
    GradientsModifierDemoRegistration(),
    IntersectionModifier01DemoRegistration(),
    IntersectionModifier02DemoRegistration(),
    IntersectionModifier03DemoRegistration(),
    IntersectionModifier04DemoRegistration(),
    MaskGradientModifierDemoPage(),
    PaddingModifierDemoPage(),
    ZIndexModifierDemoPage(),
)
