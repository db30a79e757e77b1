package app.tuple

/** The VOD parental check's state: rating, unblock session, page active, age ratings, unrated lock, comfort feature, configuration changed (as PlayerVodService's check builds it). */
typealias PlayerParentalState<A, B, C, D, E, F, G> = Tuple7<A, B, C, D, E, F, G>
