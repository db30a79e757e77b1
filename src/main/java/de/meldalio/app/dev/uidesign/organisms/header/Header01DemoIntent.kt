package de.meldalio.app.dev.uidesign.organisms.header

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

/** The header demo's route (HeaderDemoPortalEntry registers it in the demo portal). */
class Header01DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<Header01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Header01DemoIntent {
            parcel.readInt()
            return Header01DemoIntent()
        }

        override fun newArray(size: Int): Array<Header01DemoIntent?> = arrayOfNulls(size)
    }
}
