/*
 * Parcelable intent with no fields that types this screen's route scope; parceling writes one int
 * and reading always returns a new instance.
 */
package de.meldalio.app.dev.android.obfuscation

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ObfuscationDemoIntent : MainRouterIntent {
  override fun describeContents(): Int = 0
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<ObfuscationDemoIntent> {

    override fun createFromParcel(parcel: Parcel): ObfuscationDemoIntent? {
      // Reads back the int from writeToParcel only to advance the parcel; its value is not
      // checked.
      parcel.readInt()
      return ObfuscationDemoIntent()
    }

    override fun newArray(size: Int): Array<ObfuscationDemoIntent?> {
      return arrayOfNulls(size)
    }
  }
}
