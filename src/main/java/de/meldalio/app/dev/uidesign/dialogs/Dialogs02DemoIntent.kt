package de.meldalio.app.dev.uidesign.dialogs

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

/** The specialized dialogs demo's route (Dialogs02DemoEntry registers it in the demo portal). */
class Dialogs02DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<Dialogs02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Dialogs02DemoIntent {
            parcel.readInt()
            return Dialogs02DemoIntent()
        }

        override fun newArray(size: Int): Array<Dialogs02DemoIntent?> = arrayOfNulls(size)
    }
}
