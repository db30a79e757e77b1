/*
 * Carries optional menu ids, a focus flag and an optional call id as a router intent, and flattens
 * them into a Parcel and back. writeToParcel emits five values in a fixed sequence, and
 * BelviLiaIntentCreator, reached through the CREATOR field, rebuilds the intent by reading those
 * values in the same sequence.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable
import compose.router.CallIntent

open class BelviLiaIntent(
    val topLevelId: String? = null,
    val subLevelId: String? = null,
    val menuId: String? = null,
    val contentShouldHaveFocus: Boolean = false,
    override val callId: String? = null
) : MainRouterIntent, CallIntent {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in BelviLiaIntentCreator. Null strings
     * round-trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(topLevelId)
        parcel.writeString(subLevelId)
        parcel.writeString(menuId)
        // The flag is stored as the int 1 or 0. The creator treats any nonzero int as true.
        parcel.writeInt(if (contentShouldHaveFocus) 1 else 0)
        parcel.writeString(callId)
    }

    class BelviLiaIntentCreator : Parcelable.Creator<BelviLiaIntent> {
        override fun createFromParcel(parcel: Parcel): BelviLiaIntent {
            return BelviLiaIntent(
                topLevelId = parcel.readString(),
                subLevelId = parcel.readString(),
                menuId = parcel.readString(),
                contentShouldHaveFocus = parcel.readInt() != 0,
                callId = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BelviLiaIntent?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BelviLiaIntent> = BelviLiaIntentCreator()
    }
}
