/*
 * Bundles the Buttonlane01 demo page and the portal registration into one BaseModule.
 */
package app.demo.buttonlane

import app.base.BaseModule

internal class ButtonlaneDemoModule : BaseModule(
    Buttonlane01DemoPage(),
    ButtonlaneDemoRegistration()
)
