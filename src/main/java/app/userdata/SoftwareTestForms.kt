package app.userdata

import app.userdata.UserDataRepository.UserData

/** Whether the account takes part in the software test (its grant attribute). */
val UserData.isBetaTester: Boolean get() = isBetaTester()

/** The account's software-test group, as the beta test's log lines name it. */
val UserData.betaStatus: String? get() = deviceConfigGroup()
