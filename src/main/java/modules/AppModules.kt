/*
 * Bundles the app's modules into one BaseModule by passing a fresh instance of each module class
 * to the BaseModule constructor whenever an AppModules is created.
 */
package modules

import app.base.BaseModule
import app.ixdetix.PlayerButtonsDemoList
import app.checkbox.demo.CheckboxDemoModule
import app.demo.continuoustext.DemoPortalRegistry
import app.demo.indicators.DemoRegistry
import app.demo.infographics.InfographicsDemoEntry
import app.demo.listitem.ListItemDemoModule
import app.demo.metadata.MetadataDemoRegistrationGroup
import app.demo.portal.DemoPortalRegistry as PortalDemoRegistry
import app.demo.tiles.DemoPortalRegistry as TilesDemoPortalRegistry
import app.miniplayer.demo.MiniplayerDemos
import app.veltevo.VelteVoPortalProvider
import app.paragraphs.demo.ParagraphDemoRoot
import app.preview.demo.PreviewDemoRegistry
import app.pritaza.PritaZaBootstrap
import garrerio.GarreRioModules
import demo.input.DemoRegistry as InputDemoRegistry

/**
 * Aliased imports (PortalDemoRegistry, TilesDemoPortalRegistry, InputDemoRegistry) keep apart
 * classes that share the simple names DemoPortalRegistry or DemoRegistry. The last two entries use
 * fully qualified names in place of imports.
 */
class AppModules : BaseModule(
    PlayerButtonsDemoList(),
    CheckboxDemoModule(),
    DemoPortalRegistry(),
    GarreRioModules(),
    DemoRegistry(),
    InfographicsDemoEntry(),
    InputDemoRegistry(),
    PortalDemoRegistry(),
    ListItemDemoModule(),
    MetadataDemoRegistrationGroup(),
    MiniplayerDemos(),
    VelteVoPortalProvider(),
    ParagraphDemoRoot(),
    PreviewDemoRegistry(),
    PritaZaBootstrap(),
    TilesDemoPortalRegistry(),
    demo.programinfo.ProgramInfoDemoProvider(),
    ixdadex.IxdaDexActivity(),
)
