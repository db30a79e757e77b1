package navigation

/** The focusable elements of a container, as the channel management page's list section names them (`FocusConfig.Element`). */
typealias FocusConfig = app.navigation.layer.LayerScope
