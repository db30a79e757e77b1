/*
 * Base module constructed with both continuous text demo registrars as its child modules.
 */
package app.demo.continuoustext

import app.base.BaseModule

public class DemoPortalRegistry : BaseModule(ContinuousTextDemoRegistrar(), ContinuousTextGradientsRegistrar())
