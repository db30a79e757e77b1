/*
 * Router intent with nothing to store; a single int forms its whole parcel representation.
 */
package de.meldalio.app.dev.android.deeplink

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Demonstration of ZdfMediathek deeplink
 */
class ZdfMediathekDemoIntent(): MainRouterIntent {

    companion object CREATOR : Parcelable.Creator<ZdfMediathekDemoIntent> {
        override fun createFromParcel(parcel: Parcel): ZdfMediathekDemoIntent {
            // Skipping this read would misalign any data parcelled after this intent.
            parcel.readInt()
            return ZdfMediathekDemoIntent()
        }

        override fun newArray(size: Int): Array<ZdfMediathekDemoIntent?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is unused because there are no nested objects to write.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
