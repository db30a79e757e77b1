package demo.deeplink

import app.base.BaseModule

//region Demo Portal modules and items
class DemoItemRegistry: BaseModule(
    ArdMediathekDemoItem(),
    NetflixDemoProvider(),
    RtlTvNowDemoItem(),
    ZdfMediathekDemoItem(),
    PlaystoreDemoProvider(),
    MagentaVoiceAssistantDemoProvider(),
    AccedoUpdaterDemoItem(),
    AppPackagesDemoItem(),
)
//endregion
