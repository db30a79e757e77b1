/*
 * Renders a column of text lines, each reporting whether a value survives being written into a
 * nested Bundle, marshalled to bytes, read back from a Parcel and extracted again. Plain
 * parcelables go through the local parcelBundle helper. Compose mutable states go through
 * parcelRoundTrip, which returns the original and the restored copy as a pair. Each line compares
 * selected fields, or the class of the restored object, against the source and shows "OK" or
 * "failed". After the tests, logState writes the router's saved state as JSON to the debug log.
 */
package de.meldalio.app.dev.android.parcelable

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.parcelableMutableStateOf as mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import bundle.bytesToParcel
import bundle.bundleToBytes
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import compose.router.routerHistoryLocal as LocalRouter
import compose.router.baseHistory
import compose.router.Location
import compose.router.LocationState
import de.meldalio.android.compose.intents.ChangeUserPinIntent
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.util.log.Logger
import app.serialization2.toJsonString

/**
 * Serves only as a namespace for the companion object, which holds every demo function.
 */
interface ParcelableDemoContainer {

    companion object ParcelableDemoContent {
        @Composable
        fun showDemos() {
            // Everything in this block runs during composition, so the round trips are repeated
            // whenever this content recomposes.
            Column(
                modifier = Modifier,
                verticalArrangement = Spacings.small,
                horizontalAlignment = Alignment.Start
            ) {
                // Writes the parcelable into a nested bundle, marshals it to bytes and reads it back.
                fun <T : Parcelable> parcelBundle(parcelable: T): T? {
                    // The value sits under the key "data" inside an inner bundle, which is itself
                    // stored under the Bundle class name in the outer bundle. The read path below
                    // unwraps the same two keys in reverse order.
                    val data = Bundle().apply {
                        putParcelable("data", parcelable)
                    }
                    val outerData = Bundle().apply {
                        putParcelable(Bundle::class.java.name, data)
                    }
                    val bytes = outerData.bundleToBytes()
                    val parcel = bytes.bytesToParcel()

                    // A null bundle means the bytes could not be read back, and the demo then
                    // aborts with an exception rather than reporting "failed".
                    val bundle = parcel.readBundle(Bundle::class.java.classLoader)
                        ?: throw IllegalArgumentException("Bundle is invalid!")

                    // From API 33 (TIRAMISU) the class-typed getParcelable is used, while older
                    // releases only offer the untyped, deprecated overload.
                    val innerBundle = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable(Bundle::class.java.name, Bundle::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<Bundle>(Bundle::class.java.name)
                    } ?: throw IllegalArgumentException("Parcelable is invalid!")

                    // Without the parcelable's own class loader, the inner bundle could not
                    // resolve the app class when it unparcels the "data" entry.
                    innerBundle.classLoader = parcelable.javaClass.classLoader

                    // Returns null when the "data" entry cannot be read, which the callers below
                    // turn into a "failed" line.
                    return if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                        innerBundle.getParcelable("data", parcelable.javaClass)
                    } else {
                        @Suppress("DEPRECATION")
                        innerBundle.getParcelable("data")
                    }
                }

                // Only the data field is compared, so a null result fails because it?.data is then
                // null while the source holds "data".
                StringText(
                    ParcelableDemoIntent(
                        data = "data"
                    ).let { intent ->
                        parcelBundle(intent).let {
                            "Test ${if (intent.data == it?.data) "OK" else "failed"} --> ParcelableDemoIntent"
                        }
                    }
                )

                StringText(
                    ParcelableDemoIntent2(
                        data = "data",
                        routeIds = listOf("routeId1"),
                    ).let { intent ->
                        parcelBundle(intent).let {
                            "Test ${if (intent.data == it?.data && intent.routeIds == it.routeIds) "OK" else "failed"} --> ParcelableDemoIntent2"
                        }
                    }
                )

                // This check passes only if id and intent match and the restored locationState has
                // null stateData, so the map given here is expected not to come back.
                StringText(
                    Location(
                        id = 10,
                        intent = EpgPageIntent(),
                        locationState = LocationState(mapOf("key1" to listOf(0.3f, 23)))
                    ).let { location ->
                        parcelBundle(location).let {
                            "Test ${if (it!=null && location.id == it.id && location.intent == it.intent && it.locationState.stateData == null) "OK" else "failed"} --> Location"
                        }
                    }
                )

                // Only the runtime class is compared, so a different destination after the round
                // trip would still report OK.
                StringText(
                    GarbeLorSettingIntent(
                        destination = GarbeLorSettingDestinations.TVBoxSystemInfo
                    ).let { intent ->
                        parcelBundle(intent).let {
                            "Test ${if (it!=null && intent::class.java == it::class.java) "OK" else "failed"} --> SettingTVBoxSystemInfoIntent"
                        }
                    }
                )

                StringText(
                    ChangeUserPinIntent().let { intent ->
                        parcelBundle(intent).let {
                            "Test ${if (it != null && intent::class.java == it::class.java) "OK" else "failed"} --> ChangeUserPinIntent"
                        }
                    }
                )

                // Each state check compares dest?.value with src.value, so a null destination
                // fails here because every source value is non-null.
                StringText(
                    parcelRoundTrip(mutableStateOf("Hello World")).let { (src, dest) ->
                        "Test ${if (dest?.value == src.value) "OK" else "failed"} --> MutableState<String>" }
                )
                StringText(
                    parcelRoundTrip(mutableStateOf(3.4)).let { (src, dest) ->
                        "Test ${if (dest?.value == src.value) "OK" else "failed"} --> MutableState<Double>" }
                )
                StringText(
                    parcelRoundTrip(mutableStateOf(true)).let { (src, dest) ->
                        "Test ${if (dest?.value == src.value) "OK" else "failed"} --> MutableState<Boolean>" }
                )

                StringText(
                    parcelRoundTrip(mutableStateOf(TestEnum.ValueB)).let { (src, dest) ->
                        "Test ${if (dest?.value == src.value) "OK" else "failed"} --> MutableState<Enum>" }
                )

                logState()
            }
        }

        // Same round trip as for plain parcelables, using the class loader of the state implementation.
        private fun <R> parcelRoundTrip(
            mutableState: MutableState<R>,
        ):Pair<MutableState<R>, MutableState<R>?> {
            // The unchecked cast to Parcelable throws ClassCastException if the state
            // implementation is not parcelable.
            val data = Bundle().apply {
                putParcelable("data", mutableState as Parcelable)
            }
            // A throwaway null state yields the class of the state implementation. Its loader is
            // used for reading both the outer and the inner bundle, and if it is null the Bundle
            // and Any loaders serve as fallbacks.
            val classLoader = mutableStateOf<R?>(null).let { it.javaClass.classLoader }
            val outerData = Bundle().apply {
                putParcelable(Bundle::class.java.name, data)
            }
            val bytes = outerData.bundleToBytes()
            val parcel = bytes.bytesToParcel()

            val bundle = parcel.readBundle(classLoader ?: Bundle::class.java.classLoader)
            if(bundle==null) {
                throw IllegalArgumentException("Bundle is invalid!")
            } else {
                val parcelable = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(Bundle::class.java.name, Bundle::class.java) ?: throw IllegalArgumentException("Parcelable is invalid!")
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Bundle>(Bundle::class.java.name) ?: throw IllegalArgumentException("Parcelable is invalid!")
                }

                // On API 33 and above the entry is requested as Any and cast to Parcelable, so any
                // parcelable type is accepted.
                val result: Parcelable? = (
                        parcelable
                            .apply { setClassLoader(classLoader ?: Any::class.java.classLoader) }
                            .run {
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                                    getParcelable("data", Any::class.java) as Parcelable?
                                } else {
                                    @Suppress("DEPRECATION")
                                    getParcelable("data")
                                }
                            }
                        )

                // The cast checks only against MutableState, so the type argument R is not
                // verified, and a null result stays null.
                @Suppress("UNCHECKED_CAST")
                return mutableState to result as MutableState<R>?
            }
        }

        @Composable
        private fun logState() {
            // The chain yields null when there is no router, no base history or no state registry.
            LocalRouter.current?.baseHistory()?.stateRegistry?.let {
                var newData: String? = null
                // If performSave returns null, newData stays null and the log line then reads
                // "state: null".
                it.performSave()?.let { data ->
                    newData = data.toJsonString()
                }
                newData
            }.let {
                // Logs under the TAG extension property defined for this companion.
                Logger.d(TAG, "state: $it")
            }
        }
    }
}
