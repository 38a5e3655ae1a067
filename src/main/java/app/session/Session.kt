package app.session

import org.json.JSONObject

/** The session model: its fields are JSON properties, so the store can persist and reload them. */
class Session : JSONObject()
