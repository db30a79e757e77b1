/*
 * Navigation intent that holds no state. It travels through a parcel as one placeholder int and is
 * recreated fresh on read.
 */
package de.meldalio.app.tv.wizards.satisfaction

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

internal class SatisfactionReasonsPageIntent : MainRouterIntent
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeInt(1)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SatisfactionReasonsPageIntent>
    {
        override fun createFromParcel(parcel: Parcel): SatisfactionReasonsPageIntent
        {
            // Reads the int from writeToParcel and drops it. Both sides must agree on the count of
            // values written.
            parcel.readInt()
            return SatisfactionReasonsPageIntent()
        }

        override fun newArray(size: Int): Array<SatisfactionReasonsPageIntent?> = arrayOfNulls(size)
    }
}
