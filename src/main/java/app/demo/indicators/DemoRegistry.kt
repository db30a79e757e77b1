package app.demo.indicators

import app.base.BaseModule

/**
 * Registration entry point for the indicator demo pages.
 *
 * Delegates to [IndicatorDemoRegistrar].
 */
class DemoRegistry : BaseModule(
	IndicatorDemoRegistrar()
)
