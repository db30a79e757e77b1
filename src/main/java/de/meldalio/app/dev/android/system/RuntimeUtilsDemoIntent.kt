/*
 * Turns a field-less router intent into a Parcel and back. A single int is written, then read and
 * ignored by the nested creator, which returns a new object.
 */
package de.meldalio.app.dev.android.system

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class RuntimeUtilsDemoIntent : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RuntimeUtilsDemoIntent> = RuntimeUtilsDemoIntentCreator()
    }

    class RuntimeUtilsDemoIntentCreator : Parcelable.Creator<RuntimeUtilsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): RuntimeUtilsDemoIntent {
            // The value is dropped, but reading it moves the parcel past this object's data.
            parcel.readInt()
            return RuntimeUtilsDemoIntent()
        }

        override fun newArray(size: Int): Array<RuntimeUtilsDemoIntent?> {
            // Returns a null-filled array of the requested size, which the caller fills.
            return arrayOfNulls(size)
        }
    }
}
