/*
 * Stateless Parcelable router intent: the round trip writes one int, reads it back to keep the
 * parcel position aligned, and returns a new instance.
 */
package de.meldalio.app.dev.cts

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CtsPictureValidationDemoIntent : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CtsPictureValidationDemoIntent> = object : Parcelable.Creator<CtsPictureValidationDemoIntent> {
            override fun createFromParcel(parcel: Parcel): CtsPictureValidationDemoIntent {
                parcel.readInt() // unused dummy
                return CtsPictureValidationDemoIntent()
            }

            override fun newArray(size: Int): Array<CtsPictureValidationDemoIntent?> {
                // The array starts with null in every slot, to be filled by the caller.
                return arrayOfNulls(size)
            }
        }
    }

}
