package app.compose.demo

import app.base.BaseModule
import app.benchmark.demo.BenchmarkDemoEntry

/**
 * Central registry for all demo entries.
 */
 class DemoRegistry: BaseModule(
    BenchmarkDemoEntry(),
    DatasourceReloadTask(),
    LoadDetailsDemoAction(),
    LoadManifestDemoAction(),
        SystemStartupDemoEntry(),
        CMPIntegrationDemoItem(),
        TokensDemoItem()
)
