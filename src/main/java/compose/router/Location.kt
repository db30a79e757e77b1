package compose.router

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.router.RouterException
import de.meldalio.util.log.Logger

/**
 * Represents a location in the navigation system.
 *
 * The ID is used to identify the same location. Its intent may change but the ID will stay the same.
 * So if the value changes from a to b for a location id 1, then it is clear that b replaces a.
 *
 * @property id Unique identifier for this location, allowing tracking through intent changes.
 * @property intent The intent associated with this location.
 * @property locationState The state management object for this location.
 * @property isBackNavigation Indicates whether this is a back navigation action.
 */
class Location<T : BaseIntent>(
    val id: Int,
    val intent: T,
    val locationState: LocationState = LocationState(),
    val isBackNavigation: Boolean = false,
    val isExitNavigation: Boolean = false,
    var marker: String? = null,
) : Parcelable {
    /** A location is active until the router leaves it (its exit navigation). */
    val isActive: Boolean get() = !isExitNavigation

    companion object {
        /**
         * Shared counter for new ids. Each new location takes the current value and then
         * increments it, so ids start at 0.
         */
        private var nextId = 0

        @JvmField
        val CREATOR: Parcelable.Creator<Location<*>> = LocationCreator()

        /**
         * Creates a new location from an intent and/or an existing location.
         *
         * This function has 3 possible behaviors:
         * 1. If only `intent` is given, a new location with a new id is created.
         * 2. If only `location` is given, its id, intent and state are kept with the new navigation flags.
         * 3. If both are given, the location's id and state are kept for a back navigation to an intent of
         *    the same type; otherwise a new location with a new id is created for `intent`.
         *
         * @param T The type of BaseIntent.
         * @param intent The intent to navigate to, can be null.
         * @param location The existing location, can be null.
         * @param isBackNavigation Whether this is a back navigation action.
         * @param isExitNavigation Whether this is an exit navigation action.
         * @return A new Location instance representing the navigation state.
         * @throws RouterException if invalid state is detected during location creation.
         */
        fun <T : BaseIntent> create(
            intent: T?,
            location: Location<T>? = null,
            isBackNavigation: Boolean = false,
            isExitNavigation: Boolean = false,
        ): Location<T> {
            // Both null is the only combination rejected up front.
            if (intent == null && location == null) {
                throw RouterException("Cannot create a new location without intent and location")
            }

            if (intent != null && location == null) {
                return Location(nextId++, intent, LocationState(), isBackNavigation, isExitNavigation)
            }

            // Only a location is given. Its id, intent and state object are reused, but the marker
            // falls back to the constructor default of null.
            if (intent == null && location != null) {
                return Location(location.id, location.intent, location.locationState, isBackNavigation, isExitNavigation)
            }

            if (intent != null && location != null) {
                // If the intent is the same type then we update the intent but keep the id and state.
                if (intent::class == location.intent::class && isBackNavigation) {
                    // Same intent class on back navigation: the new intent replaces the old one
                    // under the same id and the same state object. withIntent returns this, so the
                    // old intent is not applied.
                    return Location(location.id, intent, location.locationState, isBackNavigation, isExitNavigation)
                        .withIntent(location.intent)
                }

                // Otherwise we create a new location for the intent.
                return Location(nextId++, intent, LocationState(), isBackNavigation, isExitNavigation)
                    .withIntent(location.intent)
            }

            // The four null combinations above all return or throw, so this line is not reached.
            throw RouterException("Detected invalid state")
        }
    }

    /** The intent shown, as the screens that say `ctx.location.value` name it. */
    val value: T get() = intent

    /** The intent shown, as the grid routes' onEnter names it. */
    val request: T get() = intent

    /** The location's id, as the screens that say `ctx.location.key` name it. */
    val key: Int get() = id

    /** The location's id, as the screens that say `ctx.route.location` name it. */
    val location: Int get() = id

    /** The location's number, as the cycled list page names it. */
    val position: Int get() = id

    /** The location's version, as its route keys its content: the id, which a return (BACK) to the location keeps. */
    val version: Int get() = id

    /**
     * Creates a copy of this location.
     * The state is cloned so that the original state is not modified.
     *
     * @return A new copy of this location with the same properties.
     */
    internal fun copy(): Location<T> {
        // Log at verbose level.
        val handler = Logger.handler
        // No message is built when no handler is set or verbose logging is filtered out.
        if (handler != null && Logger.level <= Logger.Level.VERBOSE) {
            handler(Location.TAG, "clone", null, null, null)
        }

        // saveState snapshots the state, so later writes to the copy's state do not touch the
        // original. It reads the lazy registry and throws RouterException if parentStateRegistry
        // was never set. The marker is kept.
        return Location(id, intent, locationState.saveState(), isBackNavigation, isExitNavigation, marker)
    }

    /**
     * Creates a new location with the same properties but a different intent.
     * Maps the intent of the class to a new type of intent.
     *
     * @param cb The transformation function to apply to the intent.
     * @return A new location with the transformed intent.
     */
    internal fun <TNew : BaseIntent> mapIntent(cb: (T) -> TNew): Location<TNew> {
        // Shares the same LocationState instance rather than a snapshot, and drops the marker.
        return Location(id, cb(intent), locationState, isBackNavigation, isExitNavigation)
    }

    /**
     * Returns this location unchanged; the given intent is not applied.
     *
     * @param intent The intent passed for this location.
     * @return This location.
     */
    private fun withIntent(intent: BaseIntent): Location<T> = this

    class LocationCreator : Parcelable.Creator<Location<*>> {
        override fun createFromParcel(parcel: Parcel): Location<*> {
            // Reads fields in the order writeToParcel writes them. LocationState is not parceled,
            // so a restored location starts with a fresh empty state.
            return Location(
                id = parcel.readInt(),
                intent = parcel.readParcelable<BaseIntent>(Location::class.java.classLoader)!!,
                isBackNavigation = parcel.readInt() != 0,
                isExitNavigation = parcel.readInt() != 0,
                marker = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Location<*>?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /** The location's name in a container key (the demo pages' `location.name()`): its id. */
    fun name(): String = id.toString()

    /** The same name, as the root layer tests call it (`location.routeName()`). */
    fun routeName(): String = name()

    override fun toString(): String {
        return "Location(id=$id, intent=$intent)"
    }

    /**
     * Field order must match createFromParcel. Booleans are written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(intent, flags)
        parcel.writeInt(if (isBackNavigation) 1 else 0)
        parcel.writeInt(if (isExitNavigation) 1 else 0)
        parcel.writeString(marker)
    }
}
