package app.listtest

/**
 * Fixed tag string for GridTestCompanion, read through TAG.
 */
val GridTestCompanion.TAG: String
    get() = "GridTest01"
