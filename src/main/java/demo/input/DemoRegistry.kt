/*
 * Bundles the PIN01 and input-select demo registrars into one base module.
 */
package demo.input

import app.base.BaseModule

class DemoRegistry : BaseModule(PIN01DemoRegistrar(), InputSelectDemoRegistrar()){}
