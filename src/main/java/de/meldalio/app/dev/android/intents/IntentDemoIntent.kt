/*
 * Parcelable intent with no fields, so a parcel round trip always yields a fresh instance and
 * carries no state.
 */
package de.meldalio.app.dev.android.intents

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class IntentDemoIntent : MainRouterIntent {
  override fun describeContents(): Int = 0
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<IntentDemoIntent> {

    override fun createFromParcel(parcel: Parcel): IntentDemoIntent? {
      // Consumes the single int written by writeToParcel to keep the parcel position aligned; the
      // value itself is ignored.
      parcel.readInt()
      return IntentDemoIntent()
    }

    override fun newArray(size: Int): Array<IntentDemoIntent?> {
      return arrayOfNulls(size)
    }
  }
}
