package app.search.history

import app.search.model.SearchHistoryItem

/** One query of the search history, as the search page's history pills name it. */
typealias SearchHistoryEntry = SearchHistoryItem
