/*
 * Opens one private SharedPreferences file by a fixed name and keeps a single editor taken from it
 * at construction; edits through it take effect only after apply or commit.
 */
package storage

import android.content.Context
import android.content.SharedPreferences

/** The app's preferences and their editor. */
class AppData(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = preferences.edit()
}
