/*
 * Bundles six demo entries as constructor arguments of one BaseModule.
 */
package app.demo.lanes

import app.base.BaseModule

class LaneDemoSuite : BaseModule(
    LandscapeExamplesEntry(),
    PortraitExamplesEntry(),
    Lane03DemoTask(),
    Lane04DemoEntry(),
    Lane05DemoEntry(),
    LaneOptionsDemoEntry()
)
