package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Views of activity_link under the names the link screen's code reads. The cards are named by the
 * LinkClickHandler op they run: backButton 4 (check the link), cardOption1 5 (fetch again),
 * cancelButton 6 (format dialog), cardOption2 7 (paste); downloadButton (back image) runs op 0.
 */
class LinkBinding(
    val root: RelativeLayout, val adContainer: RelativeLayout, val downloadButton: ImageView,
    val backButton: CardView, val cardOption1: CardView, val cancelButton: CardView, val cardOption2: CardView,
    val linkInput: TextView, val thumbnailImage: ImageView, val pasteHint: LinearLayout, val inputLayout: LinearLayout,
    val contentLayout: LinearLayout, val loadingView: LinearLayout, val errorView: LinearLayout,
    val shimmerLayout: ShimmerFrameLayout, val urlText: TextView, val titleText: TextView, val subtitleText: TextView,
    val whichText: TextView
) {
    val urlInput = linkInput
    val progressLayout = pasteHint
    val resultLayout = errorView
    val nameText = titleText
    val sourceText = subtitleText
    val platformName = whichText
    val prefixText = whichText
}
