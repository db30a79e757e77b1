package de.meldalio.app.dev.composabletests.text

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class TextAlignmentDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<TextAlignmentDemoIntent> {
        override fun createFromParcel(parcel: Parcel): TextAlignmentDemoIntent = TextAlignmentDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<TextAlignmentDemoIntent?> = arrayOfNulls(size)
    }
}
