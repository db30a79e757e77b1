/*
 * A demo page that compares values kept with rememberSaveable against a ticking clock. A
 * produceState coroutine refreshes the current time every five seconds, and two saveable values
 * show what was stored earlier. When the page leaves composition, a disposal effect copies the
 * latest time into both saved values. LocationData is a Parcelable wrapper around one Long, so the
 * second saved value holds a parcel-ready object rather than a plain number.
 */
package composable.demos

import android.os.Parcel
import android.os.Parcelable
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables as Text
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import compose.router.LocationValue
import compose.router.RouteScope
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.basics.RememberSaveableDemoIntent
import kotlinx.coroutines.delay

interface RememberSaveableDemo {
    /**
     * Writes exactly one Long and reads exactly one Long, so writeToParcel and createFromParcel
     * must keep the same order if fields are added.
     */
    data class LocationData(val data: Long) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(data)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
             * machinery looks for the creator.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<LocationData> {
                override fun createFromParcel(parcel: Parcel): LocationData {
                    return LocationData(parcel.readLong())
                }

                override fun newArray(size: Int): Array<LocationData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, RememberSaveableDemoIntent>) {

            DemoPageFrame {
                // The container id joins the demo tag and the route location id with "__", so it
                // reads RememberSaveableDemo__ followed by that id.
                LayerScope.Container(id = tag() + "__" + ctx.location.id) {
                    Column(
                        verticalArrangement = Spacings.medium,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Starts at 0, so the first frame shows 0 until the coroutine writes its
                        // first time. The loop runs until produceState cancels the coroutine on
                        // leaving composition.
                        val currentTime: State<Long> = produceState(0L) {
                            while (true) {
                                value = System.currentTimeMillis()
                                delay(5000L)
                            }
                        }

                        val savedValue01 = rememberSaveable {
                            LocationValue(0L)
                        }

                        val savedValue02 = rememberSaveable {
                            LocationValue(LocationData(0))
                        }

                        Text.StringText("currentTime: ${currentTime.value}")
                        Text.StringText("savedValue1: ${savedValue01.value}")
                        Text.StringText("savedValue2: ${savedValue02.value}")

                        StyleCatalog.TaggedButton(
                            tag = "btn01",
                            text = "invoke callback"
                        ) {
                            ctx.history.startIntentAsync(
                                EpgPageIntent()
                            )
                        }

                        // Keyed on Unit, so the effect is set up once. onDispose reads
                        // currentTime.value at disposal time, so it stores the last tick rather
                        // than the value when the effect was set up.
                        DisposableEffect(Unit) {
                            onDispose {
                                savedValue01.value = currentTime.value
                                savedValue02.value = LocationData(currentTime.value)
                            }
                        }
                    }


                }
            }
        }
    }
}
