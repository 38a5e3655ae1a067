package app.session

import com.onesignal.common.modeling.l_2
import com.onesignal.common.modeling.m_2
import storage.Preferences

/**
 * Opslag voor sessiegegevens onder de sleutel "session" in [prefs].
 */
open class SessionStore(prefs: Preferences) :
    m_2(l_2(SessionFactory, "session", prefs))
