package dialogmodel

/** The settings' message dialog model, as the channel management page's countdown (CountdownConsumer) names it. */
typealias MessageDialogModel = app.overlay.OverlayDialogModel2
