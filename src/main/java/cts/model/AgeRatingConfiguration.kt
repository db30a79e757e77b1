/*
 * Holds one lock flag for each age level (0, 6, 12, 16, 18), stored as JSON and also as a compact
 * "age,flag;" string. withAges applies changes so that no unlocked level is left above a locked
 * one. parse turns the compact string into JSON, decodes it and then normalises the result through
 * withAges. encode writes the compact form back, and getMinimumAge reads the final lock state.
 */
package cts.model

import de.meldalio.util.log.Logger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Serializable
@SerialName("de.meldalio.tv.cts.model.AgeRatingConfiguration")
data class AgeRatingConfiguration(
	@SerialName("age_0")
	val age_0: AgeRatingLevelConfiguration = AgeRatingLevelConfiguration(isLocked = false),
	@SerialName("age_6")
	val age_6: AgeRatingLevelConfiguration = AgeRatingLevelConfiguration(isLocked = false),
	@SerialName("age_12")
	val age_12: AgeRatingLevelConfiguration = AgeRatingLevelConfiguration(isLocked = false),
	@SerialName("age_16")
	val age_16: AgeRatingLevelConfiguration = AgeRatingLevelConfiguration(isLocked = true),
	@SerialName("age_18")
	val age_18: AgeRatingLevelConfiguration = AgeRatingLevelConfiguration(isLocked = true)
) {
	/**
	 * A null argument keeps the current level. Unlocks cascade down, locks cascade up, and an
	 * explicit lock wins over any cascaded unlock. For example, on the defaults, withAges(age_16 =
	 * unlocked) unlocks levels 0 to 16 and leaves 18 locked, while withAges() alone only pushes
	 * each existing lock up to 18.
	 */
	fun withAges(age_0: AgeRatingLevelConfiguration? = null, age_6: AgeRatingLevelConfiguration? = null, age_12: AgeRatingLevelConfiguration? = null, age_16: AgeRatingLevelConfiguration? = null, age_18: AgeRatingLevelConfiguration? = null): AgeRatingConfiguration {
		// unlocking a level unlocks all below
		val unlockAll18 = age_18 != null && !age_18.isLocked
		val unlockAll16 = (age_16 != null && !age_16.isLocked) || unlockAll18
		val unlockAll12 = (age_12 != null && !age_12.isLocked) || unlockAll16
		val unlockAll6 = (age_6 != null && !age_6.isLocked) || unlockAll12
		val unlockAll0 = (age_0 != null && !age_0.isLocked) || unlockAll6

		// locking a level locks all above
		val lockAll0 = (age_0 != null && age_0.isLocked) || (!unlockAll0 && this.age_0.isLocked)
		// A stored lock is kept unless a cascaded unlock reaches this level. Each line also ORs in
		// the lock of the level below it.
		val lockAll6 = (age_6 != null && age_6.isLocked) || lockAll0 || (!unlockAll6 && this.age_6.isLocked)
		val lockAll12 = (age_12 != null && age_12.isLocked) || lockAll6 || (!unlockAll12 && this.age_12.isLocked)
		val lockAll16 = (age_16 != null && age_16.isLocked) || lockAll12 || (!unlockAll16 && this.age_16.isLocked)
		val lockAll18 = (age_18 != null && age_18.isLocked) || lockAll16 || (!unlockAll18 && this.age_18.isLocked)

		// Passed levels keep their other fields and unpassed levels are copied from this instance;
		// only isLocked is overwritten.
		return copy(
				age_0 = age_0?.copy(isLocked = lockAll0) ?: this.age_0.copy(isLocked = lockAll0),
				age_6 = age_6?.copy(isLocked = lockAll6) ?: this.age_6.copy(isLocked = lockAll6),
				age_12 = age_12?.copy(isLocked = lockAll12) ?: this.age_12.copy(isLocked = lockAll12),
				age_16 = age_16?.copy(isLocked = lockAll16) ?: this.age_16.copy(isLocked = lockAll16),
				age_18 = age_18?.copy(isLocked = lockAll18) ?: this.age_18.copy(isLocked = lockAll18)
		)
	}

	/**
	 * Scans from 18 down and returns the highest unlocked age, or -1 when all five levels are
	 * locked; the defaults give 12.
	 */
	fun getMinimumAge(): Int {
		return when {
			!age_18.isLocked -> 18
			!age_16.isLocked -> 16
			!age_12.isLocked -> 12
			!age_6.isLocked -> 6
			!age_0.isLocked -> 0
			else -> -1
		}
	}

	companion object {
		private val json = Json {
			allowStructuredMapKeys = true
			// Entries for other ages, such as "7,1;", produce unknown keys that are skipped
			// instead of failing the decode.
			ignoreUnknownKeys = true
		}

		/**
		 * Parses the "age,locked;" notation by converting it to JSON. Blank or unparsable input
		 * yields the default configuration.
		 */
		fun parse(string: String?): AgeRatingConfiguration {
			if (string.isNullOrBlank()) {
				return AgeRatingConfiguration()
			}

			return try {
				// Empty segments from a trailing or doubled ";" are dropped. For example,
				// "16,0;18,1;" becomes {"age_16":{"isLocked":false},"age_18":{"isLocked":true}},
				// and any absent ages keep their defaults.
				val parsable = string.split(";").filter { it.isNotEmpty() }.joinToString(",", "{", "}") {
					// A segment without a comma throws here, and the catch turns that into the
					// default configuration.
					val (age, isOpen) = it.split(",")
					// Any flag other than "0" means locked, which matches the 1 that encode
					// writes.
					val isActive = isOpen != "0"
					"\"age_$age\":{\"isLocked\":$isActive}"
				}

				// withAges() locks every level above a parsed lock, so "6,1;" also locks 12, 16
				// and 18.
				return json.decodeFromString<AgeRatingConfiguration>(parsable).withAges()
			} catch (t: Throwable) {
				val tag = TAG
				val output = Logger.output
				// Logs only when an output is installed and the minimum level admits errors; the
				// default is returned either way.
				if (output != null && Logger.minLevel <= Logger.Level.ERROR) {
					output(tag, "unable to parse string: $string", t, null, null)
				}
				AgeRatingConfiguration()
			}
		}

		/**
		 * Always writes all five levels in ascending order, 1 for locked and 0 for unlocked, each
		 * ended by ";". The defaults give "0,0;6,0;12,0;16,1;18,1;".
		 */
		fun encode(configuration: AgeRatingConfiguration): String {
			return listOf(
				0 to configuration.age_0,
				6 to configuration.age_6,
				12 to configuration.age_12,
				16 to configuration.age_16,
				18 to configuration.age_18).joinToString(separator = "") { (age, level) -> "$age,${if (level.isLocked) 1 else 0};" }
		}
	}
}
