/*
 * Runs Robolectric tests on the test application: a session saved to shared preferences and read
 * back, events loaded, deleted and counted as dropped through ActionRunner on a SQLite store, and
 * clicks routed by mode number through ClickRouter, DialogClickListener and ActionClickListener.
 * Each test builds real Android objects, drives one call and then checks the resulting rows,
 * views, started intents or recorded calls.
 */
package lib

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.download.callbacks.ActionRunner
import app.session.Session
import app.session.SessionStore
import app.ui.click.ClickRouter
import app.ui.click.InputHolder
import app.ui.click.PasswordField
import app.ui.click.Screen
import com.applovin.impl.a.a.a_2
import com.applovin.impl.a.a.b.a.c_2
import com.applovin.impl.adview.activity.presenter.ActionClickListener
import com.applovin.impl.adview.activity.presenter.ActivityAdController
import com.applovin.impl.mediation.debugger.DebuggerAlert
import com.applovin.impl.mediation.debugger.DialogClickListener
import com.applovin.impl.sdk.CoreSdk
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.facebook.internal.N_2
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.g
import com.google.android.material.datepicker.q_2
import eventstore.Event
import eventstore.EventStore
import eventstore.PersistedEvent
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import priority.Priority.DEFAULT
import priority.Priority.HIGHEST
import priority.Priority.VERY_LOW
import storage.Preferences
import transport.EventContext
import upload.Uploader

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class LibraryAndroidTest {
    /**
     * Robolectric's application, shared by every test as the context for preferences, databases
     * and views, and as the place where started activities are recorded.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test fun sessionSurvivesAReload() {
        val prefs = app.getSharedPreferences("lib", 0)
        val store = SessionStore(Preferences(prefs))
        store.model.put("id", "abc")
        store.save()
        // The saved form is a JSON array under the key session whose first object holds the
        // model's fields, and a second store on the same preferences must rebuild a Session from
        // it.
        assertEquals("abc", JSONArray(prefs.getString("session", null)).getJSONObject(0).getString("id"))
        val reloaded = SessionStore(Preferences(prefs)).model
        assertTrue(reloaded is Session)
        assertEquals("abc", reloaded.getString("id"))
    }

    /**
     * Reads each row's first two columns as longs; queries that need only one value select a
     * constant 0 as the second column so the same helper fits them.
     */
    private fun ids(db: android.database.sqlite.SQLiteDatabase, sql: String) =
        db.rawQuery(sql, null).use { c -> List(c.count) { c.moveToNext(); c.getLong(0) to c.getLong(1) } }

    @Test fun eventsLoadByPriorityQuotaWithMetadataThenDeleteAndCountDrops() {
        // Config(4) caps a load at four rows, so of the five matching rows below the VERY_LOW row
        // id[4] is left out.
        val store = EventStore(app, EventStore.Config(4))
        val db = store.getDatabase()
        fun put(p: priority.Priority, backend: String = "b") =
            db.insert("events", null, ContentValues().apply { put("backend_name", backend); put("priority", p.ordinal); put("payload", "e") })
        val id = listOf(HIGHEST, DEFAULT, VERY_LOW, HIGHEST, VERY_LOW).map { put(it) }
        // A DEFAULT row under another backend, which the load for b must skip and which survives
        // the deletes.
        put(DEFAULT, "other")
        db.execSQL("INSERT INTO event_metadata VALUES (?, ?, ?)", arrayOf<Any>(id[0], "k", "v"))
        // Action 0 loads the context's events: from id0 HIGHEST, id1 DEFAULT, id2 VERY_LOW, id3
        // HIGHEST and id4 VERY_LOW, the expected order is id0, id3, id1, id2, grouped by priority
        // with insertion order kept within a group.
        val got = ActionRunner(0, store, EventContext("b", HIGHEST)).apply(db) as List<PersistedEvent>
        assertEquals(listOf(id[0], id[3], id[1], id[2]), got.map { it.id })
        assertEquals(listOf(mapOf("k" to "v"), emptyMap()), got.take(2).map { it.event.metadata })
        // Each event's context takes the row's own priority, not the HIGHEST of the query context.
        assertEquals(VERY_LOW, got[3].context.priority)
        // The quota comes from the store given to ActionRunner, not from the database handle: the
        // same db with a Config(2) store yields only id0 and id3.
        val full = EventStore(app, EventStore.Config(2)).use { ActionRunner(0, it, EventContext("b", HIGHEST)).apply(db) as List<PersistedEvent> }
        assertEquals(listOf(id[0], id[3]), full.map { it.id })

        val up = Uploader(store, store)
        // Action 6 deletes the given events; an empty list leaves all six rows.
        ActionRunner(6, up, emptyList<PersistedEvent>()).execute()
        assertEquals(6L, ids(db, "SELECT count(*), 0 FROM events")[0].first)
        ActionRunner(6, up, got).execute()
        // Deleting the four loaded events leaves only id[4] for b, and their metadata rows are
        // removed with them.
        assertEquals(listOf(id[4]), ids(db, "SELECT _id, 0 FROM events WHERE backend_name = 'b'").map { it.first })
        assertEquals(0L, ids(db, "SELECT count(*), 0 FROM event_metadata")[0].first)
        assertEquals("(7)", EventStore.toIdList(listOf(PersistedEvent(7, EventContext("b", DEFAULT), Event("e")))))

        // Action 7 adds to the stored per-backend drop counts: a gets 2 then 1 for 3, and c gets
        // 3.
        ActionRunner(7, up, hashMapOf("a" to 2, "c" to 3)).execute()
        ActionRunner(7, up, hashMapOf("a" to 1)).execute()
        val dropped = db.rawQuery("SELECT backend, count FROM dropped_events ORDER BY backend", null)
            .use { c -> List(c.count) { c.moveToNext(); c.getString(0) to c.getLong(1) } }
        assertEquals(listOf("a" to 3L, "c" to 3L), dropped)
        store.close()
    }

    /**
     * ClickRouter chooses its behaviour from the mode number; here 2 toggles the password mask and
     * 1 and 0 act on the holder and its input, while the holder records each update or refresh
     * call in order.
     */
    @Test fun clickRouterClearsRefreshesAndTogglesTheMask() {
        val edit = EditText(app).apply { setText("secret"); setSelection(3) }
        val calls = mutableListOf<String>()
        val holder = object : InputHolder, Screen, PasswordField {
            override var input: EditText? = edit
            override val textView = edit
            override fun update() { calls += "update" }
            override fun refresh() { calls += "refresh" }
        }
        ClickRouter(holder, 2).onClick(null)
        assertTrue(edit.transformationMethod is PasswordTransformationMethod)
        // The mask toggle keeps the cursor at position 3 both when the mask is set and when it is
        // removed.
        assertEquals(3, edit.selectionEnd)
        ClickRouter(holder, 2).onClick(null)
        assertNull(edit.transformationMethod)
        assertEquals(3, edit.selectionEnd)
        ClickRouter(holder, 1).onClick(null)
        ClickRouter(holder, 0).onClick(null)
        assertEquals("", edit.text.toString())
        // With no input left, mode 0 still runs without throwing, and the call list then checks
        // which hooks the five clicks reached.
        holder.input = null
        ClickRouter(holder, 0).onClick(null)
        assertEquals(listOf("update", "update", "refresh", "update"), calls)
    }

    /**
     * Each click mode is paired with the target type it expects; targets holding a Runnable record
     * a label when run, so the ran list checks which ones fired and in what order.
     */
    @Test fun sdkClicksReachTheirStandIns() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ran = mutableListOf<String>()
        fun r(s: String) = Runnable { ran += s }
        // a_2 and c_2 only run their action, so their labels are recorded at once.
        ClickRouter(a_2(r("3")), 3).onClick(null)
        ClickRouter(c_2(r("4")), 4).onClick(null)
        ClickRouter(MaxNativeAd(r("5")), 5).onClick(null)
        ClickRouter(g(r("7")), 7).onClick(null)
        DialogClickListener(r("alert"), 2).onClick(null, 0)
        val web = N_2(a).apply { setOnCancelListener { ran += "6" }; show() }
        ClickRouter(web, 6).onClick(null)
        // Idling the main looper lets queued callbacks, such as the cancel listener, run before
        // the list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("3", "4", "5", "7", "alert", "6"), ran)
        assertFalse(web.isShowing)
        val picker = q_2(a).apply { show() }
        ClickRouter(picker, 8).onClick(null)
        assertFalse(picker.isShowing)

        val ad = Uri.parse("https://ad.test/click")
        // The assertion expects the next started activity to carry the ad Uri as its data.
        ActionClickListener(ActivityAdController(ad), a, CoreSdk(), 0).onClick(View(a))
        assertEquals(ad, shadowOf(app).nextStartedActivity.data)
        val dialog = Dialog(a).apply { show() }
        val privacy = Uri.parse("https://privacy.test/")
        DialogClickListener(privacy, 1).onClick(dialog, 0)
        assertEquals(privacy, shadowOf(app).nextStartedActivity.data)
        // Modes 0 and 4 both dismiss the dialog they are handed, mode 4 even with a null target.
        DialogClickListener(DebuggerAlert(), 0).onClick(dialog, 0)
        assertFalse(dialog.isShowing)
        dialog.show()
        DialogClickListener(null, 4).onClick(dialog, 0)
        assertFalse(dialog.isShowing)

        val login = Dialog(a)
        DialogClickListener(DeviceAuthDialog(a, login, "CODE-1"), 3).onClick(null, 0)
        // Mode 3 shows the device code in the login dialog, as the text of the first child of its
        // content view.
        assertEquals("CODE-1", (login.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text)
        // A DeviceAuthDialog with neither a dialog nor a code must not make mode 3 throw.
        DialogClickListener(DeviceAuthDialog(a, null, null), 3).onClick(null, 0)
    }
}
