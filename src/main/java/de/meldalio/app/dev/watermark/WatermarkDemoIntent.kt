/*
 * Stateless MainRouterIntent made parcelable: writeToParcel emits one int, and CREATOR consumes it
 * and returns a new instance with nothing to restore.
 */
package de.meldalio.app.dev.watermark

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class WatermarkDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<WatermarkDemoIntent> {
        override fun createFromParcel(parcel: Parcel): WatermarkDemoIntent {
            // Ignores the value but must read it so the parcel position matches what writeToParcel
            // advanced.
            parcel.readInt()
            return WatermarkDemoIntent()
        }

        override fun newArray(size: Int): Array<WatermarkDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
