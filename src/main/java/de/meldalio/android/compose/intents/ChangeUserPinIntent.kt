/*
 * Stateless router intent whose parcel form is a single Int, written by writeToParcel and consumed
 * again by the creator.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

class ChangeUserPinIntent : MainRouterIntent {
        @Suppress("DEPRECATION")
        class ChangeUserPinIntentCreator: Parcelable.Creator<ChangeUserPinIntent> {
                override fun createFromParcel(parcel: Parcel): ChangeUserPinIntent {
                        // Consumes the marker Int written by writeToParcel so that the parcel
                        // position matches what was written; its value is ignored and every read
                        // yields a fresh instance.
                        parcel.readInt()
                        return ChangeUserPinIntent()
                }

                override fun newArray(size: Int): Array<ChangeUserPinIntent?> {
                        return arrayOfNulls(size)
                }

        }

        override fun describeContents(): Int = 0

        // The intent has no state; a single marker value is written instead.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1);
        }

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<ChangeUserPinIntent> = ChangeUserPinIntentCreator()
        }

}
