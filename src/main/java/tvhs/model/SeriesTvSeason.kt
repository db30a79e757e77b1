package tvhs.model

/**
 * The layout a search grid answer takes (SearchGridResponse.getLayout): empty, one lane or
 * several lanes.
 */
interface SeriesTvSeason
