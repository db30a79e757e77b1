/*
 * Opens a demo screen through the main router; the intent stores nothing, so its parcel is one int
 * 1, and unparceling always returns a newly built object.
 */
package de.meldalio.app.dev.backend.benchmark

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class BenchmarkDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it as the class's static creator
     * field.
     */
    companion object CREATOR : Parcelable.Creator<BenchmarkDemoIntent> {
        override fun createFromParcel(parcel: Parcel): BenchmarkDemoIntent {
            parcel.readInt()
            return BenchmarkDemoIntent()
        }

        override fun newArray(size: Int): Array<BenchmarkDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
