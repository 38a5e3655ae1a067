package views

import android.view.View

/** Views of activity_downloaded, as DownloadedActivity binds them. */
class DownloadedBinding(val root: View, val adView: View, val adContainer: View, val backButton: View, val recyclerView: View, val radioLayout: View, val tag: Int)
