/*
 * Bundles four demo modules by passing them to the BaseModule constructor.
 */
package app.elvonia

import app.base.BaseModule

class AllDemosSection : BaseModule(
    ElvoNia(),
    CustomViewDemo(),
    WebViewDemo(),
    SpeedtestDemo(),
)
