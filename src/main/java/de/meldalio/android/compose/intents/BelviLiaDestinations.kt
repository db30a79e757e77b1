package de.meldalio.android.compose.intents

/**
 * List of destinations inside the help and contact menu
 *
 * @param topLevelId id of the top-level menu entry
 * @param subLevelId id of the sub menu entry, empty for a top-level entry
 */
enum class BelviLiaDestinations(val topLevelId: String, val subLevelId: String) {
    LibrariesAndLicenses("librariesAndLicenses", ""),
    /**
     * Sub entries read the parent's topLevelId, so the parent must stay declared above them in the
     * enum.
     */
    LibrariesAndLicensesLibraries(LibrariesAndLicenses.topLevelId, "libraries"),
    LibrariesAndLicensesLicenses(LibrariesAndLicenses.topLevelId, "licenses"),
    LibrariesAndLicensesOtherDTApps(LibrariesAndLicenses.topLevelId, "otherDTApps"),
}
