/*
 * Route intent for the cursor blink demo that holds no state. It writes one int into the parcel,
 * and its CREATOR reads exactly that int back before making a fresh object.
 */
package de.meldalio.app.dev.composabletests.animation

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CursorBlinkAnimationDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Paired with the single readInt below; both must change together.
        out.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CursorBlinkAnimationDemoIntent> = object : Parcelable.Creator<CursorBlinkAnimationDemoIntent> {
            override fun createFromParcel(parcel: Parcel): CursorBlinkAnimationDemoIntent {
                // Consumed only to match the write; the value is not used.
                parcel.readInt()
                return CursorBlinkAnimationDemoIntent()
            }

            override fun newArray(size: Int): Array<CursorBlinkAnimationDemoIntent?> = arrayOfNulls(size)
        }
    }
}
