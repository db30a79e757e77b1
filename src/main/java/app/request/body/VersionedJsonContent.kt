package app.request.body

/**
 * A JSON text whose content type names the version of its schema.
 */
class VersionedJsonContent(data: String, val version: Int) :
    JsonContent(data, "application/json; charset=utf-8; version=$version")
