package services

/** The focus registry that finds the option panel and dialog layers, as the channel management page's option steps name it. */
typealias ServiceRegistry = app.navigation.layer.FocusRegistry
