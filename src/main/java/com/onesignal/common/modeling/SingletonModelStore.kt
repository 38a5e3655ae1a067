package com.onesignal.common.modeling

import org.json.JSONObject

/** The single model of [store], made by its factory the first time. */
open class SingletonModelStore(private val store: ModelStore) {
    val model: JSONObject = store.models.firstOrNull() ?: store.factory().also { store.models.add(it) }

    /** Writes the model's current fields to the store's preferences. */
    fun save() = store.persist()
}
