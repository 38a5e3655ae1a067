/*
 * Binds the home screen. It inflates activity_main and resolves every view by id once, when the
 * binding is built, so callers read fields instead of searching the view tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.rennolix.Downloader.Video.Downloader.R

/** Views of activity_main, the home screen. */
class MainBinding(val root: View) {
    /**
     * Each property has a non-null Kotlin type. A missing id throws NullPointerException while the
     * binding is being built, and a view of another class throws ClassCastException.
     */
    val linkInput: EditText = root.findViewById(R.id.linkInput)
    val hideIconView: View = root.findViewById(R.id.hideIconView)
    /**
     * llAds and bannerContainer are typed ViewGroup so ad views can be added into them. The
     * remaining buttons only need View for click listeners.
     */
    val llAds: ViewGroup = root.findViewById(R.id.llAds)
    val bannerContainer: ViewGroup = root.findViewById(R.id.bannerContainer)
    val backButton: View = root.findViewById(R.id.backButton)
    val howToButton: View = root.findViewById(R.id.howToButton)
    val pasteButton: View = root.findViewById(R.id.pasteButton)
    val fetchButton: View = root.findViewById(R.id.fetchButton)
    val facebookButton: View = root.findViewById(R.id.facebookButton)
    val instagramButton: View = root.findViewById(R.id.instagramButton)
    val tiktokButton: View = root.findViewById(R.id.tiktokButton)
    val twitterButton: View = root.findViewById(R.id.twitterButton)
    val whatsappButton: View = root.findViewById(R.id.whatsappButton)
    val pinterestButton: View = root.findViewById(R.id.pinterestButton)
    val linkedinButton: View = root.findViewById(R.id.linkedinButton)
    val redditButton: View = root.findViewById(R.id.redditButton)
    val sharechatButton: View = root.findViewById(R.id.sharechatButton)
    val tiktokLinkButton: View = root.findViewById(R.id.tiktokLinkButton)
    val youtubeLinkButton: View = root.findViewById(R.id.youtubeLinkButton)
    val downloadButton: View = root.findViewById(R.id.downloadButton)
    val rateButton: View = root.findViewById(R.id.rateButton)
    val shareButton: View = root.findViewById(R.id.shareButton)
    val privacyButton: View = root.findViewById(R.id.privacyButton)
    val termsButton: View = root.findViewById(R.id.termsButton)

    companion object {
        // Inflates with no parent and attachToRoot false. The caller must set root as the
        // activity's content view for the screen to appear.
        fun inflate(inflater: LayoutInflater) = MainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
