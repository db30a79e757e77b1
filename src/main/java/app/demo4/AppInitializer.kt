package app.demo4

import android.content.Context
import app.base.BaseModule
import app.base.ModuleParams
import app.channel.ChannelStore
import app.compose.demo.DemoRegistry
import app.compose.ui.DemoPageRegistrar
import app.elnebex.ElneBexModule
import app.demo.foundation.DemoPageList
import app.demo.mediasession.MediaSessionDemoTopic
import app.demo3.DownloadDemoRegistrar
import app.dev.watermark.WatermarkDemoOpener
import app.gridtest.ui.GridTestDemoRegistrar
import app.layertest.notifications.LayerTestsPortal
import app.listtest.ListTestRegistry
import app.logintest.LoginDialogTestRegistration
import app.navigation.NavigationHolders
import app.navtest.NavigationDemoProvider
import app.registry.ModuleRegistry
import app.settings.SettingsDemoRegistrar
import app.systemmonitoring.demo.DemoPortalRegistry
import demo.IntegrationDemoPortal
import parentalcontrol.DemoRegistry as ParentalDemoRegistry

/**
 * Passes each demo and registry module to BaseModule as a child. Two different ModuleRegistry
 * classes and app.bootstrap.AppInitializer are separate types from this class.
 */
class AppInitializer : BaseModule(
    app.modules2.ModuleRegistry(),
    DemoRegistry(),
    DemoPageList(),
    NavigationDemoProvider(),
    DemoPageRegistrar(),
    DemoPortalRegistry(),
    SettingsDemoRegistrar(),
    app.bootstrap.AppInitializer(),
    WatermarkDemoOpener(),
    DownloadDemoRegistrar(),
    GridTestDemoRegistrar(),
    ElneBexModule(),
    LayerTestsPortal(),
    ListTestRegistry(),
    LoginDialogTestRegistration(),
    MediaSessionDemoTopic(),
    ModuleRegistry(),
    IntegrationDemoPortal(),
    ParentalDemoRegistry(),
    modules.AppModules(),
    // the UI-design demos that no list held: the FTU, detail page and edit mode templates, the style demos
    demo.ftu.FtuSingle01Demo(),
    demo.ftu.FtuSingle02Demo(),
    demo.detailpages.DetailPagesDemoEntry(),
    editmode.demo.EditModeDemoEntryPoint(),
    uidesign.demo.StyleDemoRegistry(),
    // the input demos and the progress bar demo, whose module lists nothing held
    app.inputdemo.InputDemoEntries(),
    app.demo.progress.ProgressBarDemoWrapper(),
    // the catalog grid templates (01 and 02), whose list nothing held
    dratabex.CatalogWithGridExamples(),
    // the asset demos (DemoItemList), whose module nothing started
    app.startup.AppStartupRunner(),
    // the player template pages (the miniplayer and the maxi player), whose group nothing started
    app.playerdemo.PlayerDemoGroup(),
    // the dialogs demos (their list), the recording list and CatalogWithLanes demos, which nothing started
    dialogs.demo.DialogsDemoList(),
    recording.demo.RecordingListDemoEntry(),
    ui.catalogwithlanes.demo.DemoPortalRegistrationFactory(),
) {
    /**
     * params may be null here, but the lambda casts its context to a non-null Context. A missing
     * params or context only throws when the JSON is first read, not during config.
     */
    override suspend fun onConfig(params: ModuleParams) {
        // This uses the same secondary holder that the demo modules give as their parent.
        NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())

        // The mapping JSON is read from the raw resource only when first needed
        ChannelStore.loadChannels = {
            (params?.context as Context).resources
                .openRawResource(R.raw.mapping_ids)
                .bufferedReader()
                .use { it.readText() }
        }

    }
}
