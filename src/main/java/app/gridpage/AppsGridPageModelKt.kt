package app.gridpage

/**
 * Log tag for this model's logOnEvents calls. Defined on the companion so it reads as
 * AppsGridPageModel.TAG.
 */
val AppsGridPageModel.Companion.TAG: String
    get() = "AppsGridPageModel"
