package tiles

/** The tiles' defaults (app.tiles), as the edit mode demo names them. */
typealias TileDefaults = app.tiles.TileDefaults
