/*
 * Groups three demo entries into one module by passing them to the BaseModule constructor.
 */
package app.composable.demos

import app.base.BaseModule

class DemoRegistry :
    BaseModule(
        AnimatedMeasurementDemo(),
        MeasurableDemoLauncher(),
        MeasurableTranslateDemoEntry(),
)
