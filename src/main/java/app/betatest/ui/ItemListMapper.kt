/*
 * Converts user data and the device-enabled flag into name/value pairs for the updater. Attributes
 * are sorted by name. Each is resolved against account settings, user info and the enabled flag,
 * and any that resolve to null are dropped.
 */
package app.betatest.ui

import app.userdata.UserDataRepository
import app.userdata.resolveAttribute
import app.tuple.Tuple1 as OptionalValue
import io.reactivex.rxjava3.functions.Function

internal object ItemListMapper :
	Function<Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>, List<Pair<String, String>>> {

	fun mapToItems(
		service: Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>
	): List<Pair<String, String>> =
		service.listItems()

	private fun Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>.listItems(): List<Pair<String, String>> {
		val (state, enabled) = this
		// A missing softwareTestData or attribute list yields an empty list. A null enabled flag
		// counts as false.
		return state.softwareTestData?.attributes
			.orEmpty()
			.sortedWith(ItemComparator())
			.mapNotNull { attribute ->
				attribute
					.resolveAttribute(
						accountSettings = state.accountSettings,
						openId = state.userInfo,
						deviceEnabled = enabled.value1 == true
					)
					?.let { value ->
						attribute.name to value
					}
			}
	}

	override fun apply(service: Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>): List<Pair<String, String>> =
		mapToItems(service)

}
