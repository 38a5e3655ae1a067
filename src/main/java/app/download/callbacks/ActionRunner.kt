/*
 * Bundles several unrelated callbacks in one class. The integer type and two untyped slots, first
 * and second, choose the behaviour, and each branch casts the slots to the types it expects. As an
 * ad-completion callback it pastes clipboard text into a link field, opens the link or result
 * screen, or opens a downloaded file. As a database function it loads a batch of persisted events
 * across priorities and attaches their stored metadata, and as a critical section it deletes the
 * given events or records dropped-event counts. It also starts the in-app review flow from a
 * completed task and shows the consent form once consent info updates.
 */
package app.download.callbacks

import android.content.ClipboardManager
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.rennolix.Downloader.Video.Downloader.LinkActivity
import download.DownloadedFile
import media.DownloadedAdapter
import com.rennolix.Downloader.Video.Downloader.MainActivity
import com.rennolix.Downloader.Video.Downloader.ProcessActivity
import com.rennolix.Downloader.Video.Downloader.ResultActivity
import com.rennolix.Downloader.Video.Downloader.SplashActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewException
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import app.review.ReviewInfo
import app.review.ReviewClient
import app.review.ReviewResultReceiver
import eventstore.DbFunction
import eventstore.EventStore
import eventstore.Metadata
import eventstore.PersistedEvent
import health.DropReason
import app.ads.AdCompletionCallback
import priority.Priority
import sync.CriticalSection
import transport.EventContext
import upload.Uploader

/**
 * Which interface method a caller invokes decides how first and second are read. For onComplete()
 * the type values 0 to 3 are explicit and every other value opens a downloaded file, while
 * execute() only tests for 6. A type paired with the wrong objects fails with ClassCastException
 * at the cast.
 */
@Suppress("UNCHECKED_CAST")
class ActionRunner(
    val type: Int,
    val first: Any,
    val second: Any
) : AdCompletionCallback, OnCompleteListener<Any>, ConsentInformation.OnConsentInfoUpdateSuccessListener, CriticalSection, DbFunction {

    /**
     * Dispatches on type, and each branch casts first and second itself. The caller must pair the
     * type with matching objects: type 0 needs a ClipboardManager and a LinkActivity, type 1 a
     * MainActivity and a String, type 3 a ProcessActivity and a Uri.
     */
    override fun onComplete() {
        val pastedText: String?
        when (type) {
            0 -> {
                // Takes only the first clip item. A missing clip or an item without text leaves
                // pastedText null, and setText(null) then shows empty text.
                pastedText = (first as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()
                with(second as LinkActivity) {
                    // The field is cleared before the pasted text is set, so any text watcher sees
                    // an empty value before the new one, even when the text is unchanged.
                    binding.linkInput.setText("")
                    binding.linkInput.setText(pastedText)
                }
            }
            
            1 -> {
                with(first as MainActivity) {
                    // second is forwarded as the "which" extra, while pastedLink is always sent as
                    // an empty string here.
                    val path = second as String
                    startActivity(
                        Intent(this, LinkActivity::class.java)
                            .putExtra("pastedLink", "")
                            .putExtra("which", path)
                    )
                }
            }
            
            // Same paste as type 0, but into MainActivity's link field.
            2 -> {
                pastedText = (first as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()
                with(second as MainActivity) {
                    binding.linkInput.setText("")
                    binding.linkInput.setText(pastedText)
                }
            }
            
            3 -> {
                
                val activity = first as ProcessActivity
                val uri = second as Uri
                
                // The media Uri travels in its string form under mediaUri. finish() then removes
                // ProcessActivity from the back stack, so Back from the result screen does not
                // return to it.
                val intent = Intent(activity, ResultActivity::class.java)
                    .putExtra("mediaUri", uri.toString())
                    
                activity.startActivity(intent)
                activity.finish()
            }
            
            else -> {
                val uri = (first as DownloadedFile).uri
                
                // The intent chosen by this when is started from the adapter's context in the also
                // block.
                when {
                    uri.toString().contains("audio", false) -> {
                        Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(uri, "audio/*")
                            setFlags(1)
                        }
                    }
                    uri.toString().contains("image", false) -> {
                        Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(uri, "image/*")
                            setFlags(1)
                        }
                    }
                    else -> {
                        Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(uri, "video/*")
                            setFlags(1)
                        }
                    }
                }.also {
                    (second as DownloadedAdapter).context.startActivity(it)
                }
            }
        }
    }

    /**
     * obj must be the open SQLiteDatabase, first the EventStore and second the EventContext query.
     * Returns the loaded list of PersistedEvent with stored metadata merged into each event.
     */
    override fun apply(obj: Any): Any {
        val db = obj as SQLiteDatabase
        val store = first as EventStore
        // loadBatchSize caps the total returned across all priorities, not the count per priority.
        val quotaLimit = store.config.loadBatchSize
        val query = second as EventContext
        // Events of the query's own priority load first, so they use up the quota before any other
        // priority.
        val eventsResult = store.loadEvents(db, query, quotaLimit)
        
        // Fill the remaining quota with events of the other priorities
        val priority = Priority.values()
        var i = 0
        
        // Walks Priority.values() in declaration order, skipping the query's own priority. For
        // example, with a limit of 100 and 70 events loaded, the next priority may add at most 30,
        // and the loop stops once the remainder reaches zero.
        while (i < priority.size) {
            val priorityEnum = priority[i]
            if (priorityEnum != query.priority) {
                val quotaRemaining = quotaLimit - eventsResult.size
                if (quotaRemaining <= 0) break
                
                // Only the priority changes; the rest of the query context is reused.
                val nextQuery = query.withPriority(priorityEnum)
                eventsResult.addAll(store.loadEvents(db, nextQuery, quotaRemaining))
            }
            i++
        }
        
        val metaMap = HashMap<Long, MutableSet<Metadata>>()
        // Lists every loaded id in one clause, so metadata for the whole batch comes back in a
        // single query. For example, ids 4, 7 and 9 give event_id IN (4,7,9).
        val sb = StringBuilder("event_id IN (")
        
        for (idx in eventsResult.indices) {
            sb.append(eventsResult[idx].id)
            if (idx < eventsResult.size - 1) sb.append(',')
        }
        sb.append(')')
        
        // Columns are read by index in the requested order: 0 is event_id, 1 is name and 2 is
        // value.
        val metaCursor = db.query("event_metadata", arrayOf("event_id", "name", "value"), sb.toString(), null, null, null, null)
        try {
            while (metaCursor.moveToNext()) {
                val id = metaCursor.getLong(0)
                // One event can have several metadata rows, and they are grouped into one set per
                // event id.
                val set = metaMap.getOrPut(id) { HashSet() }
                set.add(Metadata(metaCursor.getString(1), metaCursor.getString(2)))
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            metaCursor.close()
        }
        
        // Rebuild each event that has stored metadata attached
        val iter = eventsResult.listIterator()
        while (iter.hasNext()) {
            val item = iter.next()
            if (metaMap.containsKey(item.id)) {
                // Events without metadata rows stay as loaded. Each other event is rebuilt with
                // every name/value pair added, then replaced in place through the iterator,
                // keeping list order and the original id and context.
                val bldr = item.event.toBuilder()
                for (meta in metaMap[item.id]!!) {
                    bldr.addMetadata(meta.name, meta.value)
                }
                iter.set(PersistedEvent(item.id, item.context, bldr.build()))
            }
        }
        return eventsResult
    }

    /**
     * Returns null in every case; the work is only the side effect chosen by type.
     */
    override fun execute(): Any? {
        when (type) {
            6 -> {
                val dbAdapter = (first as Uploader).eventStore
                val eventIds = second as Iterable<PersistedEvent>
                // The statement is skipped when no events were passed.
                if (eventIds.iterator().hasNext()) {
                    // toIdList formats the events' ids for the IN clause, and the statement is
                    // compiled and run on the store's database.
                    val sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(eventIds)
                    dbAdapter.getDatabase().compileStatement(sql).execute()
                }
            }
            else -> {
                val uploader = first as Uploader
                val eventMap = second as HashMap<*, *>
                // second maps a backend name to a count of dropped events. Each entry is recorded
                // with the same drop reason, with its Int count widened to Long, so a map of two
                // backends makes two calls.
                for ((key, count) in eventMap) {
                    val incrementBy = (count as Int).toLong()
                    val reason = DropReason.INVALID_PAYLOD
                    val backend = key as String
                    (uploader.healthStore as EventStore).recordDroppedEvent(incrementBy, reason, backend)
                }
            }
        }
        return null
    }

    /**
     * On success the task result must be a ReviewInfo, with first holding the ReviewClient. A
     * no-op review info launches nothing. Otherwise the confirmation intent is shown through the
     * Play Core dialog wrapper activity, with a ReviewResultReceiver on the client's handler tied
     * to a new task source.
     */
    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            val reviewClient = first as ReviewClient
            val reviewInfo = task.result as ReviewInfo
            
            if (reviewInfo.isNoOp) {
                Tasks.forResult<Any>(null)
            } else {
                val activity = second as ResultActivity
                val dialogWrapper = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                dialogWrapper.putExtra("confirmation_intent", reviewInfo.pendingIntent)
                // The wrapper receives the calling window's system UI visibility flags.
                dialogWrapper.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                
                val taskSource = TaskCompletionSource<Any>()
                val handler = reviewClient.handler
                
                dialogWrapper.putExtra("result_receiver", ReviewResultReceiver(handler, taskSource))
                activity.startActivity(dialogWrapper)
                taskSource.task
            }
        } else {
            val exception = task.exception as ReviewException
            val errorCode = exception.errorCode
        }
    }

    /**
     * Runs after consent info updates. The form is loaded and shown only if the platform reports
     * it as required, and ConsentFormListener receives the outcome along with the consent info and
     * activity.
     */
    override fun onConsentInfoUpdateSuccess() {
        
        val consentInfo = second as ConsentInformation
        val activity = first as SplashActivity
        
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentFormListener(consentInfo, activity))
    }
}
