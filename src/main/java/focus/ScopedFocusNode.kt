package focus

/** The focus node a settings page is drawn under (the channel management page's `node`): the root component. */
typealias ScopedFocusNode = app.navigation.layer.FocusRegistry
