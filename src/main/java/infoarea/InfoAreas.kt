package infoarea

/** The settings pages' info area, as the channel management page names it (`InfoAreas.InfoArea`). */
typealias InfoAreas = app.infoarea.compose.InfoArea
