package vod.output

// Splits a document URL into client model, document type/id and optional sub-document type/id
val regex by lazy{ Regex("^https://api\\.example/v3/(?<clientModel>[-A-Za-z0-9]+)/(?<documentType>[A-Za-z]+)/(?<documentId>[0-9]+)(/(?<documentSubType>[A-Za-z]+)/(?<documentSubId>[0-9]+))*.*$") }
