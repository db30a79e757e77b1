package de.meldalio.app.dev.composabletests.text

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class FormattedStringDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<FormattedStringDemoIntent> {
        override fun createFromParcel(parcel: Parcel): FormattedStringDemoIntent = FormattedStringDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<FormattedStringDemoIntent?> = arrayOfNulls(size)
    }
}
