package app.session

import com.onesignal.common.modeling.ModelStore
import com.onesignal.common.modeling.SingletonModelStore
import storage.Preferences

/**
 * Opslag voor sessiegegevens onder de sleutel "session" in [prefs].
 */
open class SessionStore(prefs: Preferences) :
    SingletonModelStore(ModelStore(SessionFactory, "session", prefs))
