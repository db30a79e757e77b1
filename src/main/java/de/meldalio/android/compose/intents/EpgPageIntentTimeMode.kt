package de.meldalio.android.compose.intents

/**
 * Does this intent contain an absolute or relative time?
 */
enum class EpgPageIntentTimeMode {
        /**
         * EpgPageIntent parcels these by name, so renaming one breaks reading older parcels.
         */
        Fixed,
        Relative,
        Offset,
        OffsetDay
}
