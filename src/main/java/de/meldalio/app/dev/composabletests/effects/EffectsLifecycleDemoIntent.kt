/*
 * Marks a navigation target for the main router that holds no data; as a Parcelable it round-trips
 * through a parcel as one int, which writeToParcel writes and ParcelCreator consumes.
 */
package de.meldalio.app.dev.composabletests.effects

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class EffectsLifecycleDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // This single int must stay in step with the read in createFromParcel.
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<EffectsLifecycleDemoIntent> {
        override fun createFromParcel(parcel: Parcel): EffectsLifecycleDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return EffectsLifecycleDemoIntent()
        }

        override fun newArray(size: Int): Array<EffectsLifecycleDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EffectsLifecycleDemoIntent> = ParcelCreator()
    }
}
