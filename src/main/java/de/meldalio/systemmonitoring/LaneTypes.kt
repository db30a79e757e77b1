/*
 * Enum of lane kinds whose toString yields a display label, mostly the constant name.
 */
package de.meldalio.systemmonitoring

enum class LaneTypes(private val typeName: String) {
    ButtonLane("ButtonLane"),
    ContinueWatchingLane("ContinueWatchingLane"),
    MyMoviesLane("MyMoviesLane"),
    MyRecordingsLane("MyRecordingsLane"),
    OtherProgramInstancesLane("OtherProgramInstancesLane"),
    PersonsLane("PersonsLane"),
    PlannedRecordingsLane("PlannedRecordingsLane"),
    /**
     * Labels differ from names here, for SecondaryFenveLorLane, and for StageLane, which prints
     * just Stage.
     */
    PrimaryFenveLorLane("Primary Personal Bar"),
    RecommendationLane("RecommendationLane"),
    SecondaryFenveLorLane("Secondary Personal Bar"),
    StageLane("Stage"),
    SubAssetsLane("SubAssetsLane"),
    UnstructuredGridLane("UnstructuredGridLane"),
    WatchlistLane("WatchlistLane");

    override fun toString() = typeName
}
