package events

import app.userdata.UserDataRepository

/** What happens to the user's data: each new state of it (login, user info, account settings, test data). */
sealed class UserDataEvent {
    data class Updated(val userData: UserDataRepository.UserData) : UserDataEvent()
}
