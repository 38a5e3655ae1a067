package com.onesignal.common.modeling

import org.json.JSONArray
import org.json.JSONObject
import storage.Preferences

/**
 * The models made by [factory], kept in [prefs] as one JSON array under [name]. Loading copies each
 * stored object's fields into a fresh model.
 */
open class ModelStore(@JvmField val factory: () -> JSONObject, private val name: String, private val prefs: Preferences) {
    val models: MutableList<JSONObject> = JSONArray(prefs.getString(name) ?: "[]").let { a ->
        MutableList(a.length()) { i -> a.getJSONObject(i).let { o -> factory().also { m -> o.keys().forEach { m.put(it, o.get(it)) } } } }
    }

    fun persist() = prefs.saveString(name, JSONArray(models).toString())
}
