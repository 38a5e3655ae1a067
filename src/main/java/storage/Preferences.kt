package storage

import android.content.SharedPreferences

/** The string values a model store keeps in [prefs]. */
class Preferences(private val prefs: SharedPreferences) {
    fun getString(key: String): String? = prefs.getString(key, null)

    fun saveString(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
