/*
 * The link is built from the running package name, so it follows whichever id the installed app
 * has. Any app that accepts plain text can receive it.
 */
package com.rennolix.Downloader.Video.Downloader

import android.app.Activity
import android.content.Intent

/** Shares the app's store link through the system chooser. */
object SharingCodeClass {
    fun Sharingapp(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.packageName)
        activity.startActivity(Intent.createChooser(intent, "Share via"))
    }
}
