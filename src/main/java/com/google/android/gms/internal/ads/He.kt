package com.google.android.gms.internal.ads

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView

/** View binding of the download-format dialog (dialog_download_type): its three check boxes. */
class He(
    root: LinearLayout, @JvmField val c: CheckBox, close: CardView, download: CardView, watchOnline: LinearLayout,
    @JvmField val d: CheckBox, thumbnail: ImageView, imageSize: TextView, audioSize: TextView, title: TextView,
    subtitle: TextView, videoSize: TextView, @JvmField val n: CheckBox
) {
    val audioCheckBox = c
    val imageCheckBox = d
    val videoCheckBox = n
}
