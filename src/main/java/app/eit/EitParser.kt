/*
 * Turns one raw EIT message into an EitTable. The bytes are read as UTF-8 text, an optional CDATA
 * section is cut out, and the comma-separated KEY=VALUE parts are gathered into a map. Each known
 * key then goes to its own decoder: hex for ids, flags, status, rating and short event text,
 * decimal HHMMSS for duration, and MJD plus HHMMSS for start time. Missing or unparsable values
 * fall back to -1, null, false or EitStatus.Unknown.
 */
package app.eit

import de.meldalio.dvb.EitStatus
import de.meldalio.util.log.Logger
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class EitParser {
    companion object {

        /**
         * If a key is repeated in the message, associate keeps its last value.
         */
        fun parse(messageData: ByteArray): EitTable {
            Logger.debug(tag()) { "EIT RAW: ${String(messageData, Charsets.UTF_8)}" }

            val eitTable: String = if (String(messageData, Charsets.UTF_8).contains("CDATA")) {
                // Keeps the text after the CDATA opener up to the first ']', so the closing ]]> is
                // left out.
                String(messageData, Charsets.UTF_8).split("<![CDATA[")[1].split("]")[0]
            } else {
                String(messageData, Charsets.UTF_8)
            }

            if (eitTable.isEmpty()) {
                return EitTable()
            }

            // Parts without '=' are dropped. When a part has several '=', only the text between
            // the first and second is kept as the value.
            val eitParts = eitTable.split(",").filter { it.contains("=") }
            val eitPartMap = eitParts.associate { part ->
                part.split("=")[0] to part.split("=")[1]
            }

            val blackScreeningActive = eitPartMap["DES_BB"]?.let { isBlackScreeningFlag(it) } ?: false
            // EVENTID and VERSION are hex, so "1A" gives 26; a missing or bad value gives -1.
            val eventId = eitPartMap["EVENTID"]?.toIntOrNull(16) ?: -1
            val version = eitPartMap["VERSION"]?.toIntOrNull(16) ?: -1
            val startTime = eitPartMap["STARTTIME"]?.let { parseStartTime(it) }
            val duration = eitPartMap["DURATION"]?.let { parseDuration(it) }
            val status = eitPartMap["STATUS"]?.let { parseStatus(it) } ?: EitStatus.Unknown
            val shortEvent = eitPartMap["DES_4D"]?.let { parseShortEvent(it) }
            val parentalRating = eitPartMap["DES_55"]?.let { parseParentalRating(it) }
            // The not-at-home flag falls back to the at-home flag only when DES_BC is absent. A
            // DES_BC that is present but unparsable still gives false.
            val blackScreeningActiveNotAtHome = eitPartMap["DES_BC"]?.let { isBlackScreeningFlag(it) } ?: blackScreeningActive

            return EitTable(
                eventId = eventId,
                version = version,
                startTime = startTime,
                duration = duration,
                status = status,
                shortEventDescriptor = shortEvent,
                parentalRatingDescriptor = parentalRating,
                blackScreeningActiveAtHome = blackScreeningActive,
                blackScreeningActiveNotAtHome = blackScreeningActiveNotAtHome,
            )
        }

        /**
         * Needs exactly two hex digits and tests the top bit of that byte: "80" is 128, and 128
         * shr 7 = 1 gives true, while "7F" gives 0 and false.
         */
        fun isBlackScreeningFlag(data: String): Boolean {
            if (data.length != 2) return false

            val hex = data.toIntOrNull(16) ?: return false
            val threeBit = hex shr 7
            return threeBit == 1
        }

        fun parseStatus(data: String): EitStatus {
            val status = data.toIntOrNull(16) ?: return EitStatus.Unknown
            // Matches an EitStatus entry by its numeric value; numbers with no matching entry map
            // to Unknown.
            return EitStatus.entries.firstOrNull { it.value == status } ?: EitStatus.Unknown
        }

        fun parseParentalRating(data: String): ParentalRatingDescriptor? {
            Logger.debug(tag()) { "RAW eit rating: $data" }

            // Each rating entry is 8 hex digits, made of 3 country-code bytes and one rating byte.
            // Any other total length rejects the whole descriptor.
            if (data.length % 8 != 0) {
                return null
            }

            val items = data.chunked(8)

            val parentalRatingItems = ArrayList<ParentalRatingDescriptor>()
            items.forEach { item ->
                val intData = item.chunked(2).mapNotNull { it.toIntOrNull(16) }
                // An entry with a non-hex digit pair loses that byte here and is skipped.
                if (intData.size == 4) {
                    val countryCode = intData.take(3).map { it.toChar() }.joinToString("")
                    val item = intData[3]
                    // Raw ratings 1..15 become raw + 3, so 0x0C (12) gives 15; 0 and 16..255 give
                    // 0.
                    val rating =
                        if (item in 1..15) {
                            (intData[3] + 3)
                        } else {
                            0
                        }
                    parentalRatingItems.add(ParentalRatingDescriptor(countryCode, rating))
                }

            }

            // Prefers the entry whose country code is deu in any letter case, then the first
            // entry, and gives null when no entry parsed.
            return parentalRatingItems.find { it.countryCode.lowercase() == "deu" } ?: parentalRatingItems.firstOrNull()
        }

        fun parseShortEvent(data: String): ShortEventDescriptor {
            // Non-hex byte pairs become 0 instead of failing.
            val intData = data.chunked(2).map { it.toIntOrNull(16) ?: 0 }

            val language = intData.take(3).map { it.toChar() }.joinToString("")

            val eventNameLength = intData.getOrNull(3)
            if (eventNameLength != null && eventNameLength > 0) {
                // A first name byte of 0x20 or above is read as text, so the name starts at index
                // 4. A lower byte is skipped as a leading marker, and one byte less of the length
                // is taken.
                val bytesToPrepend = if (intData.getOrNull(4) != null && intData[4] >= 0x20) {
                    4
                } else {
                    5
                }
                // With length 3 and bytes 41 42 43 the name is "ABC". With length 4 and bytes 05
                // 41 42 43, the 05 is skipped and the name is still "ABC".
                val eventName = intData.drop(bytesToPrepend).take(
                    if (bytesToPrepend == 4) eventNameLength else eventNameLength - 1
                ).map { it.toChar() }.joinToString("")
                // The description length byte follows the name at index 4 + name length, and its
                // text is read with the same marker rule.
                val eventDescriptionLength = intData.getOrNull(4 + eventNameLength)
                val eventDescription = if (eventDescriptionLength != null && eventDescriptionLength > 0) {
                    val element5to6 = intData.getOrNull(5 + eventNameLength)
                    val bytesToPrepend1 = if (element5to6 != null && element5to6 >= 0x20) {
                        5 + eventNameLength
                    } else {
                        6 + eventNameLength
                    }

                    intData.drop(bytesToPrepend1).take(
                        if (bytesToPrepend1 == 5 + eventNameLength) eventDescriptionLength else eventDescriptionLength - 1
                    ).map { it.toChar() }.joinToString("")
                } else {
                    null
                }
                return ShortEventDescriptor(language, eventName, eventDescription)
            }

            // A missing or zero name length gives an empty name and no description.
            return ShortEventDescriptor(language, "")
        }

        // Converts a Modified Julian Date (4 hex digits) followed by a decimal HHMMSS time into a UTC date
        fun parseStartTime(data: String): Date? {
            // Any other length returns null; the time digits are read as decimal, so "124500"
            // means 12:45:00.
            if (data.length != 2 * 5) return null
            val hex = data.substring(0, 4).toIntOrNull(16)
            val decimal = data.substring(4).toIntOrNull()
            if (hex == null || decimal == null) {
                return null
            }
            // Trace for MJD C079 (49273): year = 93, year31 = 33968, month = 11, ek = 0, day = 13,
            // giving 13 October 1993. ek is 1 only for month values 14 and 15, which moves them
            // into January and February of the next year.
            val year = ((hex.toDouble() - 15078.8) / 365.25).toInt()
            val year31 = (365.25 * year).toInt()
            val month = ((hex.toDouble() - 14956.1 - year31) / 30.60001).toInt()
            val ek = if (14 <= month && month < 16) 1 else 0
            val month31 = (30.60001 * month).toInt()
            val day = hex - 14956 - year31 - month31
            val h = decimal / 10000
            val m = decimal % 10000 / 100
            val s = decimal % 10000 % 100

            // clear() zeroes the milliseconds and other leftover fields, so the result depends
            // only on the parsed values.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.clear()
            calendar.set(
                year + ek + 1900,
                (month - 1 - ek * 12) - 1,
                day,
                h,
                m,
                s,
            )

            return calendar.time
        }

        fun parseDuration(data: String): Long? {
            // The digits are decimal HHMMSS, so "013000" gives 1 h 30 min = 5,400,000 ms;
            // non-numeric input gives null.
            val intData = data.toLongOrNull() ?: return null
            val h = intData / 10000
            val m = (intData % 10000) / 100
            val s = intData % 100

            return TimeUnit.HOURS.toMillis(h) +
                TimeUnit.MINUTES.toMillis(m) +
                TimeUnit.SECONDS.toMillis(s)
        }
    }
}
