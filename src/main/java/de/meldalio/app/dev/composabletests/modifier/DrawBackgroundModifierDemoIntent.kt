package de.meldalio.app.dev.composabletests.modifier

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class DrawBackgroundModifierDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<DrawBackgroundModifierDemoIntent> {
        override fun createFromParcel(parcel: Parcel): DrawBackgroundModifierDemoIntent = DrawBackgroundModifierDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<DrawBackgroundModifierDemoIntent?> = arrayOfNulls(size)
    }
}
