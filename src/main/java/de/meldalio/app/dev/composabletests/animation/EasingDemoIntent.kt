/*
 * Route intent for the easing demo with no fields of its own. writeToParcel and CREATOR exchange
 * exactly one int, which is read and discarded.
 */
package de.meldalio.app.dev.composabletests.animation

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class EasingDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Must match the one readInt performed in createFromParcel.
        out.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EasingDemoIntent> = object : Parcelable.Creator<EasingDemoIntent> {
            override fun createFromParcel(parcel: Parcel): EasingDemoIntent {
                // Read to stay in step with the writer, then discarded.
                parcel.readInt()
                return EasingDemoIntent()
            }

            override fun newArray(size: Int): Array<EasingDemoIntent?> = arrayOfNulls(size)
        }
    }
}
