/*
 * A parcelable router intent with no state: one int goes into the parcel and is skipped on the way
 * back, and each read yields a new instance.
 */
package de.meldalio.app.dev.android.system

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class DisplayMetricsDemoIntent : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is how the Parcelable machinery finds
         * it by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DisplayMetricsDemoIntent> = DisplayMetricsDemoIntentCreator()
    }

    class DisplayMetricsDemoIntentCreator : Parcelable.Creator<DisplayMetricsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): DisplayMetricsDemoIntent {
            parcel.readInt()
            return DisplayMetricsDemoIntent()
        }

        override fun newArray(size: Int): Array<DisplayMetricsDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
