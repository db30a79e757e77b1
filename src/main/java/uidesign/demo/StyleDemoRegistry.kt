/*
 * Groups the seven style demo entries as child modules of one BaseModule.
 */
package uidesign.demo

import app.base.BaseModule

class StyleDemoRegistry: BaseModule(
    ColorsDemo(),
    FunctionalColorsDemoEntry(),
    PageGridDemoEntry(),
    SecondaryColorsDemo(),
    TextStylesDemo(),
    OverlayGradientDemoEntry(),
    IconFontsDemoEntry()
)
