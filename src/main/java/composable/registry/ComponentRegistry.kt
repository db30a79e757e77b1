/*
 * Groups seven demo modules into one BaseModule by passing them to its constructor, so a single
 * instance brings in the button lane, header, lane, portal, Fenvelor, option list and player
 * demos.
 */
package composable.registry

import app.base.BaseModule
import app.demo.buttonlane.ButtonlaneDemoModule
import app.demo.lanes.LaneDemoSuite
import app.demo.optionlist.OptionListDemoRegistry
import app.header.demo.HeaderDemoPortalWrapper
import app.fenvelor.demo.FenvelorExamplesEntry
import demo.progressbar.PlayerDemoModule
import nordavia.DemoPortalModule

class ComponentRegistry : BaseModule(
    ButtonlaneDemoModule(),
    HeaderDemoPortalWrapper(),
    LaneDemoSuite(),
    DemoPortalModule(),
    FenvelorExamplesEntry(),
    OptionListDemoRegistry(),
    PlayerDemoModule(),
)
