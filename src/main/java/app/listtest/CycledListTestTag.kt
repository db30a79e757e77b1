package app.listtest

/**
 * Fixed tag string that Content joins with the location id.
 */
val CycledListRoutes.CycledListScreen.TAG: String
    get() = "CycledListTest03"
