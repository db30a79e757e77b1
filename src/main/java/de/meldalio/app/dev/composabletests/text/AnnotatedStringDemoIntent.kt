package de.meldalio.app.dev.composabletests.text

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class AnnotatedStringDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<AnnotatedStringDemoIntent> {
        override fun createFromParcel(parcel: Parcel): AnnotatedStringDemoIntent = AnnotatedStringDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<AnnotatedStringDemoIntent?> = arrayOfNulls(size)
    }
}
