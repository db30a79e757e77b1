package app.diagnostic

import app.navigation.layer.FocusRegistry
import layers.findController

val FocusRegistry.diagnosticService: DiagnosticService
    get() {
        // The cast throws if the registry returns anything other than a DiagnosticService.
        return findController("diagnosticLayer") as DiagnosticService
    }
