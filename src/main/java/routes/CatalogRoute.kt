package routes

import app.navigation.layer.LayerScope

/** The layer the catalog templates host their navigation in (the default layer). */
val CatalogRoute: LayerScope get() = LayerScope.DEFAULT
