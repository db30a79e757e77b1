package de.meldalio.app.dev.layertest.wizard

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class WizardPage3Intent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<WizardPage3Intent> {
        override fun createFromParcel(parcel: Parcel): WizardPage3Intent = WizardPage3Intent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<WizardPage3Intent?> = arrayOfNulls(size)
    }
}
