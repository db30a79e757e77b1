/*
 * Navigation intent that carries no data. Its parcel form is a single placeholder int, and a fresh
 * instance is built on read.
 */
package de.meldalio.app.tv.wizards.ftu

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

internal class FTUWizardFlowIntent : MainRouterIntent
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeInt(1)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FTUWizardFlowIntent>
    {
        override fun createFromParcel(parcel: Parcel): FTUWizardFlowIntent
        {
            // Consumes the placeholder int so this read stays in step with writeToParcel and any
            // later data in the same parcel lines up.
            parcel.readInt()
            return FTUWizardFlowIntent()
        }

        override fun newArray(size: Int): Array<FTUWizardFlowIntent?> = arrayOfNulls(size)
    }
}
