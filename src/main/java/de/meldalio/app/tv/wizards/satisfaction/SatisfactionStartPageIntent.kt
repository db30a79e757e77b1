/*
 * Navigation intent with no payload, parcelled as one placeholder int. Each read yields a new
 * instance.
 */
package de.meldalio.app.tv.wizards.satisfaction

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

internal class SatisfactionStartPageIntent : MainRouterIntent
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeInt(1)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SatisfactionStartPageIntent>
    {
        override fun createFromParcel(parcel: Parcel): SatisfactionStartPageIntent
        {
            // Reading the placeholder keeps this creator in step with writeToParcel, even though
            // its value is unused.
            parcel.readInt()
            return SatisfactionStartPageIntent()
        }

        override fun newArray(size: Int): Array<SatisfactionStartPageIntent?> = arrayOfNulls(size)
    }
}
