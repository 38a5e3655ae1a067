/*
 * Takes a media link, either from a "pastedLink" intent extra or typed into the screen, sends it
 * to a remote API and passes the resulting download URLs and sizes on to ProcessActivity. onCreate
 * binds the views and wires each control to a LinkClickHandler with its own index; when the extra
 * is non-empty it fills the URL text and calls fetchVideoInfo at once. fetchVideoInfo posts a JSON
 * body through a Volley MediaInfoRequest, whose two LinkCallback objects handle the outcome. The
 * string fields below are the state those callbacks and openProcessActivity share. The endpoint
 * comes from a native function in the downloader library, and the companion's showRewardedAd can
 * display a rewarded ad.
 */
package com.rennolix.Downloader.Video.Downloader

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings

import app.ads.AdManager
import app.download.callbacks.LinkClickHandler
import app.download.callbacks.FullScreenCallback
import app.download.callbacks.LinkCallback
import app.download.callbacks.MediaInfoRequest

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.rewarded.RewardedAd

import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley

import databinding.LinkBinding

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Silences the lint warning about setting literal or concatenated text on TextViews, for the whole
 * class.
 */
@SuppressLint("SetTextI18n")
class LinkActivity : AppCompatActivity(){
    lateinit var binding: LinkBinding
    /**
     * Never assigned in this class. It must be set before showRewardedAd runs, because that method
     * dismisses it first, and reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Null until set from outside this class; showRewardedAd checks it and shows a toast while it
     * is still null.
     */
    var rewardedAd: RewardedAd? = null
    var rewardGranted = false
    lateinit var rewardedDialogView: AlertDialog
    /**
     * Each of these strings starts empty and keeps that value until something assigns it.
     */
    var pastedLink = ""
    @JvmField var pastedTitle = ""
    /**
     * openProcessActivity forwards the video, image and audio URL and size pairs whatever their
     * values, so an unfilled pair arrives as empty strings.
     */
    var videoDownloadUrl = ""
    @JvmField var videoSize = ""
    @JvmField var thumbnailUrl = ""
    var imageDownloadUrl = ""
    @JvmField var imageSize = ""
    var audioDownloadUrl = ""
    @JvmField var audioSize = ""
    @JvmField var statusText = ""

    /**
     * Each value comes from the native downloader library loaded in the companion's init. Only
     * apiUrl is called in this class, by fetchVideoInfo.
     */
    external fun apiUrl(): String
    external fun apiHost(): String
    external fun apiKey(): String
    external fun apiType(): String
    external fun apiHostValue(): String
    external fun apiTypeValue(): String

    companion object {
        const val defaultIndex = 0

        /**
         * A companion init runs during the class's static initialisation, so the library is loaded
         * before any instance exists. If it cannot be found, the failure happens at that point
         * with UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("downloader")
        }
        /**
         * The steps run in order: dismiss the progress dialog, attach the full-screen callback,
         * then show the ad with its own LinkCallback. With no ad loaded, only the toast appears.
         */
        fun showRewardedAd(activity: LinkActivity) {
            activity.progressDialog.dismiss()
            activity.rewardedAd?.fullScreenContentCallback = FullScreenCallback(activity, 0)
            // Copied to a local, so the null check and show use the same instance even if the
            // field changes in between.
            val ad = activity.rewardedAd
            if (ad != null) {
                ad.show(activity, LinkCallback(activity, 1))
                return
            }
            Toast.makeText(activity, "Ad not loaded yet", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a body of the form {"url": ...} and queues it without returning anything. The outcome
     * is handled by the two LinkCallback objects passed to MediaInfoRequest.
     */
    fun fetchVideoInfo() {
        // Only an extra equal to the empty string reads the typed text from urlInput. Any other
        // value, a missing extra included, takes the else branch and is sent as the URL.
        val jsonbody = if (intent.getStringExtra("pastedLink").equals("", ignoreCase = false)) {
            JSONObject().apply {
                put("url", binding.urlInput.text.toString())
            }
        } else {
            JSONObject().apply {
                put("url", intent.getStringExtra("pastedLink").toString())
            }
        }
        // The body goes into a Ref.ObjectRef, the holder type Kotlin uses for captured mutable
        // locals, so MediaInfoRequest reaches it through element.
        val mediaInfoRequest = MediaInfoRequest(Ref.ObjectRef<JSONObject>().apply { element = jsonbody }, this@LinkActivity,
            apiUrl(),
            LinkCallback(this@LinkActivity, 3),
            LinkCallback(this@LinkActivity, 4))
        // The initial timeout is 1,000,000 ms (about 16.7 minutes), with Volley's default retry
        // count and backoff multiplier.
        mediaInfoRequest.setRetryPolicy(DefaultRetryPolicy(1000000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        // Creates a new request queue on every call rather than sharing one.
        Volley.newRequestQueue(this@LinkActivity).add(mediaInfoRequest)
    }

    /**
     * Builds a file name from the two on-screen texts and hands it to ProcessActivity along with
     * the media URL and size fields.
     */
    fun openProcessActivity() {
        val whichText = (binding.prefixText as TextView).text
        // drop(3) removes the first three characters; a text shorter than three gives an empty
        // prefix.
        val formattedWhichName = whichText.drop(3)
        // Spaces are removed before take(20), so the limit counts only non-space characters: "My
        // Holiday Clip number one" becomes "MyHolidayClipnumbero".
        val title = (binding.nameText as TextView).text.toString().replace(" ", "").take(20)
        // With a prefix text of "abcVideo" and the name above, the result is
        // "Video_MyHolidayClipnumbero".
        val fileName = "${formattedWhichName}_$title"
        val intent = Intent(this, ProcessActivity::class.java)
        intent.putExtra("fileName", fileName)
        intent.putExtra("videoDownloadUrl", videoDownloadUrl)
        intent.putExtra("videoSize", videoSize)
        intent.putExtra("imageDownloadUrl", imageDownloadUrl)
        intent.putExtra("imageSize", imageSize)
        intent.putExtra("audioDownloadUrl", audioDownloadUrl)
        intent.putExtra("audioSize", audioSize)
        startActivity(intent)
        // finish removes this screen from the back stack, so leaving ProcessActivity does not
        // return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated unattached; it becomes the content view only at setContentView.
        val view: View = layoutInflater.inflate(2131558431, null, false)
        // id of the view that is looked up next; reported if it is missing
        var missingId = 2131361867
        // There are eighteen nested lookups, and missingId is updated before each one, so the
        // exception below names the first view that returns null.
        val adContainer = ViewBindings.findChildViewById<RelativeLayout>(view, 2131361867)
        if (adContainer != null) {
            missingId = 2131361992
            val backImage = ViewBindings.findChildViewById<ImageView>(view, 2131361992)
            if (backImage != null) {
                missingId = 2131361995
                val firstCard = ViewBindings.findChildViewById<CardView>(view, 2131361995)
                if (firstCard != null) {
                    missingId = 2131361998
                    val secondCard = ViewBindings.findChildViewById<CardView>(view, 2131361998)
                    if (secondCard != null) {
                        missingId = 2131362004
                        val thirdCard = ViewBindings.findChildViewById<CardView>(view, 2131362004)
                        if (thirdCard != null) {
                            missingId = 2131362011
                            val fourthCard = ViewBindings.findChildViewById<CardView>(view, 2131362011)
                            if (fourthCard != null) {
                                missingId = 2131362115
                                val linkText = ViewBindings.findChildViewById<TextView>(view, 2131362115)
                                if (linkText != null) {
                                    missingId = 2131362234
                                    val iconImage = ViewBindings.findChildViewById<ImageView>(view, 2131362234)
                                    if (iconImage != null) {
                                        missingId = 2131362255
                                        val firstRow = ViewBindings.findChildViewById<LinearLayout>(view, 2131362255)
                                        if (firstRow != null) {
                                            missingId = 2131362257
                                            val secondRow = ViewBindings.findChildViewById<LinearLayout>(view, 2131362257)
                                            if (secondRow != null) {
                                                missingId = 2131362259
                                                val thirdRow = ViewBindings.findChildViewById<LinearLayout>(view, 2131362259)
                                                if (thirdRow != null) {
                                                    missingId = 2131362260
                                                    val fourthRow = ViewBindings.findChildViewById<LinearLayout>(view, 2131362260)
                                                    if (fourthRow != null) {
                                                        missingId = 2131362261
                                                        val fifthRow = ViewBindings.findChildViewById<LinearLayout>(view, 2131362261)
                                                        if (fifthRow != null) {
                                                            // The root cast sits after thirteen successful
                                                            // lookups; a root of another type throws
                                                            // ClassCastException, not the missing-view message.
                                                            val root = view as RelativeLayout
                                                            missingId = 2131362461
                                                            val shimmerLayout = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, 2131362461)
                                                            if (shimmerLayout != null) {
                                                                missingId = 2131362542
                                                                val firstText = ViewBindings.findChildViewById<TextView>(view, 2131362542)
                                                                if (firstText != null) {
                                                                    missingId = 2131362543
                                                                    val secondText = ViewBindings.findChildViewById<TextView>(view, 2131362543)
                                                                    if (secondText != null) {
                                                                        missingId = 2131362544
                                                                        val thirdText = ViewBindings.findChildViewById<TextView>(view, 2131362544)
                                                                        if (thirdText != null) {
                                                                            missingId = 2131362560
                                                                            val titleText = ViewBindings.findChildViewById<TextView>(view, 2131362560)
                                                                            if (titleText != null) {
                                                                                binding = LinkBinding(root, adContainer, backImage, firstCard,
                                                                                    secondCard, thirdCard, fourthCard, linkText, iconImage,
                                                                                    firstRow, secondRow, thirdRow, fourthRow,
                                                                                    fifthRow, shimmerLayout, firstText, secondText, thirdText,
                                                                                    titleText)
                                                                                setContentView(binding.root)
                                                                                // Every control uses the same handler class, told
                                                                                // apart only by the index passed with this activity:
                                                                                // 0 here, then 4, 5, 6 and 7 below.
                                                                                binding.downloadButton.setOnClickListener(LinkClickHandler(this, 0))
                                                                                AdManager.loadNativeAdToGroup(this, binding.adContainer)
                                                                                // With an empty extra, the label comes from the
                                                                                // "which" extra, shimmerLayout shows while pasteHint
                                                                                // and progressLayout hide, and no request is sent.
                                                                                // Any other value shows the downloading string, puts
                                                                                // the link in urlText and starts fetchVideoInfo
                                                                                // right away.
                                                                                if (intent.getStringExtra("pastedLink").equals("", ignoreCase = false)) {
                                                                                    val whichName = intent.getStringExtra("which").toString()
                                                                                    (binding.whichText as TextView).text = whichName
                                                                                    binding.pasteHint.visibility = View.GONE
                                                                                    binding.shimmerLayout.visibility = View.VISIBLE
                                                                                    binding.progressLayout.visibility = View.GONE
                                                                                } else {
                                                                                    val whichName = getString(R.string.downloading)
                                                                                    (binding.whichText as TextView).text = whichName
                                                                                    binding.pasteHint.visibility = View.VISIBLE
                                                                                    binding.shimmerLayout.visibility = View.GONE
                                                                                    val whichUrl = intent.getStringExtra("pastedLink").toString()
                                                                                    (binding.urlText as TextView).text = whichUrl
                                                                                    // fetchVideoInfo makes the same empty-string check,
                                                                                    // so the request carries this same pastedLink value.
                                                                                    fetchVideoInfo()
                                                                                }
                                                                                binding.backButton.setOnClickListener(LinkClickHandler(this, 4))
                                                                                (binding.cardOption1 as CardView).setOnClickListener(LinkClickHandler(this, 5))
                                                                                binding.cancelButton.setOnClickListener(LinkClickHandler(this, 6))
                                                                                (binding.cardOption2 as CardView).setOnClickListener(LinkClickHandler(this, 7))
                                                                                return
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a nested lookup returned null; the message names the view held in
        // missingId.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus gain, so the flags are restored each time the window comes back into
        // focus.
        if (hasFocus)
            window.decorView.systemUiVisibility = 4610
    }

}
