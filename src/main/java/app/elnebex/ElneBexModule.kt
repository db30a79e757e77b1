/*
 * Bundles six child instances into one module by passing them to the BaseModule constructor.
 */
package app.elnebex

import app.base.BaseModule

class ElneBexModule : BaseModule(
    CtsMediaSelectorDemoLauncher(),
    SeriesInformation(),
    BadgeItem(),
    CtsNpvrDemoLauncher(),
    CtsValidationDemoRegistration(),
    CtsLoadDataDemoLauncher()
)
