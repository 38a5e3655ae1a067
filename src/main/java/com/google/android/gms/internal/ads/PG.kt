package com.google.android.gms.internal.ads

import android.content.Context
import android.view.View

/** PG(context): b = the app's preferences, c = their editor. PG(tag, root, view): a screen's root and its one view. */
class PG private constructor(val b: Any, val c: Any) {
    constructor(context: Context) : this(
        context.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", 0),
        context.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", 0).edit()
    )

    constructor(tag: Int, root: View, view: View) : this(root, view)
}
