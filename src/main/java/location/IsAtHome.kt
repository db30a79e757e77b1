package location

import app.betatest.ui.blackScreenFlow
import io.reactivex.rxjava3.core.Observable

/** Whether the device is in the customer's home network: the user data's at-home flag, which also picks the at-home blackscreening. */
fun observeIsAtHome(): Observable<Boolean> = blackScreenFlow
