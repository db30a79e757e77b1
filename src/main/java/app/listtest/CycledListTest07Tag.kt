package app.listtest

/**
 * Fixed tag string for CycledListTestCompanion, read through TAG.
 */
val CycledListTestCompanion.TAG: String
    get() = "CycledListTest07"
