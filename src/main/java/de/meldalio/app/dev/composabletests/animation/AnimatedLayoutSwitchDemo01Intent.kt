/*
 * Parcelable router intent for an animation demo with no fields; writeToParcel emits one int 1,
 * and createFromParcel reads that int before returning a fresh object, keeping reads matched to
 * writes.
 */
package de.meldalio.app.dev.composabletests.animation

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class AnimatedLayoutSwitchDemo01Intent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<AnimatedLayoutSwitchDemo01Intent> {
        override fun createFromParcel(parcel: Parcel): AnimatedLayoutSwitchDemo01Intent {
            // Skipping this read would leave the int unconsumed in the parcel.
            parcel.readInt()
            return AnimatedLayoutSwitchDemo01Intent()
        }

        override fun newArray(size: Int): Array<AnimatedLayoutSwitchDemo01Intent?> {
            return arrayOfNulls(size)
        }
    }
}
