package databinding

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView

/** View binding of the download-format dialog (dialog_download_type): its three check boxes. */
class DownloadTypeBinding(
    root: LinearLayout, @JvmField val audioCheckBox: CheckBox, close: CardView, download: CardView, watchOnline: LinearLayout,
    @JvmField val imageCheckBox: CheckBox, thumbnail: ImageView, imageSize: TextView, audioSize: TextView, title: TextView,
    subtitle: TextView, videoSize: TextView, @JvmField val videoCheckBox: CheckBox
)
