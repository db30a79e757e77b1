/*
 * Module that groups the four preview demos by passing them to BaseModule's constructor.
 */
package app.preview.demo

import app.base.BaseModule

class PreviewDemoRegistry : BaseModule(
    Preview01DemoRoute(),
    Preview02DemoRoute(),
    FocusableTextPreviewDemo(),
    StagePreviewDemo()
)
