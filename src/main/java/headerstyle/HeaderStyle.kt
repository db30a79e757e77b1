package headerstyle

/** The home header's notification style, under the package the CatalogWithLanes demo imports it from. */
typealias HeaderStyle = app.ui.header.style.HeaderStyle
