/*
 * Handles clicks on LinkActivity's controls, choosing the action by op. Depending on op it goes
 * back, runs a rewarded or interstitial ad before the next step, or pastes from the clipboard. It
 * can also check the typed link against the platform shown on the screen before fetching video
 * info, or build and show the download-type dialog. Ad paths pass a callback object (LinkCallback,
 * RewardedAdCallback, EmptyAdCallback or ActionRunner) whose method carries out the next step, so
 * most real work lives in those callbacks. The dialog path wires its checkboxes and buttons to
 * further handlers, including a new LinkClickHandler with op 1.
 */
package app.download.callbacks

import app.ads.AdManager
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.Context
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import app.ui.click.ClickRouter
import databinding.DownloadTypeBinding
import com.rennolix.Downloader.Video.Downloader.LinkActivity
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import dialogs.AppDialog
import kotlin.jvm.internal.Ref

/**
 * One instance is created per control. op fixes which branch onClick runs, and activity is the
 * screen whose fields and binding each branch reads and writes.
 */
class LinkClickHandler(
    val activity: LinkActivity,
    val op: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (op) {
            // Delegates to the back-press dispatcher, so any registered back callbacks run just as
            // with the system Back key.
            0 -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }

            1 -> {
                // An empty pastedTitle means no video URL is known, and the toast ends the click.
                // Otherwise LinkCallback with op 0 is handed to the interstitial and opens the
                // online player.
                if (activity.pastedTitle.isEmpty()) {
                    Toast.makeText(activity, "Video url not found!", Toast.LENGTH_SHORT).show()
                } else {
                    AdManager.showInterstitial(
                        activity,
                        LinkCallback(activity, 0)
                    )
                }
            }

            2 -> {
                // Closes the rewarded-ad prompt and shows a progress dialog kept in
                // activity.progressDialog.
                activity.rewardedDialogView.dismiss()
                val progressDialog = ProgressDialog(activity)
                activity.progressDialog = progressDialog
                progressDialog.setMessage("Ad Loading...")
                // Made non-cancelable, so Back or an outside touch does not hide it while the ad
                // loads.
                activity.progressDialog.setCancelable(false)
                activity.progressDialog.show()
                val builder = AdRequest.Builder()
                val adRequest = builder.build()
                // The rewarded ad unit id is read from the app's private shared preferences under
                // gl_rewarded; a missing entry yields an empty string.
                val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
                val rewardedAdId = prefs.getString("gl_rewarded", "").toString()
                // RewardedAdCallback with op 0 receives the load result for this request.
                RewardedAd.load(
                    activity,
                    rewardedAdId,
                    adRequest,
                    RewardedAdCallback(activity, 0)
                )
            }

            3 -> {
                // Dismisses the rewarded prompt and shows an interstitial whose callback is
                // EmptyAdCallback 20; no further step is started here.
                activity.rewardedDialogView.dismiss()
                AdManager.showInterstitial(
                    activity,
                    EmptyAdCallback(20)
                )
            }

            4 -> {
                // Validation runs in three steps: non-empty text, a match against
                // Patterns.WEB_URL, then the platform check. Each failure shows its own toast and
                // stops the click.
                if (activity.binding.linkInput.text.isNotEmpty()) {
                    if (Patterns.WEB_URL.matcher(activity.binding.linkInput.text.toString()).matches()) {
                        // The text is lowercased once, so the host checks below ignore case.
                        val lowerCase =
                            activity.binding.linkInput.text.toString()
                                .lowercase()
                        val str = when {
                            lowerCase.contains(
                                "facebook.com",
                                false
                            ) || lowerCase.contains("fb.com", false) -> "Facebook"
                            lowerCase.contains("instagram.com", false) -> "Instagram"
                            lowerCase.contains("pinterest.com", false) -> "Pinterest"
                            lowerCase.contains("twitter.com", false) || lowerCase.contains(
                                "x.com",
                                false
                            ) -> "X"
                            lowerCase.contains("tiktok.com", false) -> "TikTok"
                            lowerCase.contains("linkedin.com", false) -> "LinkedIn"
                            lowerCase.contains("reddit.com", false) -> "Reddit"
                            lowerCase.contains("snapchat.com", false) -> "Snapchat"
                            lowerCase.contains("youtube.com", false) -> "Youtube"
                            lowerCase.contains("sharechat.com", false) -> "ShareChat"
                            lowerCase.contains("whatsapp.com", false) || lowerCase.contains("wa.me", false) -> "WhatsApp"
                            else -> null
                        }
                        // A link resolving to Youtube is always refused, whatever platform the
                        // screen is for.
                        if (str.equals(
                                "Youtube",
                                false
                            )
                        ) {
                            Toast.makeText(
                                activity,
                                "Restricted this platform!",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (str.equals(
                                (activity.binding.platformName as TextView).text.toString(),
                                false
                            )
                        ) {
                            // Reached only when the detected name equals the platformName label
                            // exactly, case included; a null name never matches. The loading and
                            // shimmer views are shown and the input and result hidden before
                            // fetchVideoInfo starts the lookup.
                            activity.binding.loadingView.visibility = View.VISIBLE
                            (activity.binding.shimmerLayout as ShimmerFrameLayout).visibility = View.VISIBLE
                            (activity.binding.inputLayout as LinearLayout).visibility = View.GONE
                            activity.binding.resultLayout.visibility = View.GONE
                            activity.fetchVideoInfo()
                        } else {
                            // Any other detected platform, or none, prompts for a link of the
                            // label's platform.
                            Toast.makeText(
                                activity,
                                "Please enter ${(activity.binding.platformName as TextView).text} link",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            "Enter valid link!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(activity, "Please enter link!", Toast.LENGTH_SHORT).show()
                }
            }

            5 -> {
                (activity.binding.shimmerLayout as ShimmerFrameLayout).visibility = View.VISIBLE
                // Shows the shimmer and hides the old result before the interstitial; LinkCallback
                // op 2 then calls fetchVideoInfo.
                activity.binding.resultLayout.visibility = View.GONE
                AdManager.showInterstitial(
                    activity,
                    LinkCallback(activity, 2)
                )
            }

            6 -> {
                val layoutInflater: LayoutInflater = activity.getLayoutInflater()
                // Inflates a layout by raw resource id without a parent, then looks up each
                // required child by id.
                val inflate: View = layoutInflater.inflate(2131558478, null, false)
                // Tracks the view that was looked up last, for the error message below
                var missingId = 2131361958
                // Each lookup must succeed before the next runs. missingId is updated just before
                // each lookup, so when one returns null the NullPointerException below names
                // exactly that view.
                val checkBox = ViewBindings.findChildViewById<CheckBox>(inflate, 2131361958)
                if (checkBox != null) {
                    missingId = 2131361994
                    val cardView = ViewBindings.findChildViewById<CardView>(inflate, 2131361994)
                    if (cardView != null) {
                        missingId = 2131362010
                        val cardView2 = ViewBindings.findChildViewById<CardView>(inflate, 2131362010)
                        if (cardView2 != null) {
                            missingId = 2131362018
                            val linearLayout = ViewBindings.findChildViewById<LinearLayout>(inflate, 2131362018)
                            if (linearLayout != null) {
                                missingId = 2131362232
                                val checkBox2 = ViewBindings.findChildViewById<CheckBox>(inflate, 2131362232)
                                if (checkBox2 != null) {
                                    missingId = 2131362234
                                    val imageView = ViewBindings.findChildViewById<ImageView>(inflate, 2131362234)
                                    if (imageView != null) {
                                        missingId = 2131362536
                                        val textView =
                                            ViewBindings.findChildViewById<TextView>(inflate, 2131362536)
                                        if (textView != null) {
                                            missingId = 2131362541
                                            val textView2 =
                                                ViewBindings.findChildViewById<TextView>(inflate, 2131362541)
                                            if (textView2 != null) {
                                                missingId = 2131362543
                                                val textView3 =
                                                    ViewBindings.findChildViewById<TextView>(inflate, 2131362543)
                                                if (textView3 != null) {
                                                    missingId = 2131362544
                                                    val textView4 = ViewBindings.findChildViewById<TextView>(inflate, 2131362544)
                                                    if (textView4 != null) {
                                                        missingId = 2131362546
                                                        val textView5 = ViewBindings.findChildViewById<TextView>(inflate, 2131362546)
                                                        if (textView5 != null) {
                                                            missingId = 2131362585
                                                            val checkBox3 = ViewBindings.findChildViewById<CheckBox>(inflate, 2131362585)
                                                            if (checkBox3 != null) {
                                                                // Reached only with all twelve children found. The
                                                                // root itself must be a LinearLayout, or the cast
                                                                // throws.
                                                                val rootLayout = inflate as LinearLayout
                                                                val from = DownloadTypeBinding(
                                                                    rootLayout,
                                                                    checkBox,
                                                                    cardView,
                                                                    cardView2,
                                                                    linearLayout,
                                                                    checkBox2,
                                                                    imageView,
                                                                    textView,
                                                                    textView2,
                                                                    textView3,
                                                                    textView4,
                                                                    textView5,
                                                                    checkBox3
                                                                )
                                                                // The dialog sits in a Ref.ObjectRef, so ClickRouter
                                                                // and ActionClickListener receive the same holder
                                                                // and can reach the dialog after this method
                                                                // returns.
                                                                val objectRef = Ref.ObjectRef<AppDialog>()
                                                                val alertDialog = AppDialog(activity)
                                                                objectRef.element = alertDialog
                                                                alertDialog.setContentView(rootLayout)
                                                                objectRef.element.setCancelable(false)
                                                                objectRef.element.create()
                                                                // Glide loads pastedLink into the preview image, and
                                                                // the title and subtitle are copied from the
                                                                // activity's current labels.
                                                                Glide.with(activity).load(activity.pastedLink).into(imageView)
                                                                textView3.setText((activity.binding.titleText as TextView).text)
                                                                textView4.setText((activity.binding.subtitleText as TextView).text)
                                                                // An empty size shows Not available and hides the
                                                                // matching checkbox, so that format cannot be
                                                                // picked. The pairs are videoSize with checkBox3,
                                                                // audioSize with checkBox and imageSize with
                                                                // checkBox2; for example, an empty audioSize hides
                                                                // only checkBox.
                                                                if (activity.videoSize.isEmpty()) {
                                                                    textView5.setText("Not available")
                                                                    checkBox3.visibility = View.GONE
                                                                } else {
                                                                    textView5.setText(activity.videoSize)
                                                                }
                                                                if (activity.audioSize.isEmpty()) {
                                                                    textView2.setText("Not available")
                                                                    checkBox.visibility = View.GONE
                                                                } else {
                                                                    textView2.setText(activity.audioSize)
                                                                }
                                                                if (activity.imageSize.isEmpty()) {
                                                                    textView.setText("Not available")
                                                                    checkBox2.visibility = View.GONE
                                                                } else {
                                                                    textView.setText(activity.imageSize)
                                                                }
                                                                // CheckboxToggler ops pair with the checkboxes: 2
                                                                // for the one tied to audioSize, 0 for videoSize and
                                                                // 1 for imageSize. Each toggler receives the whole
                                                                // binding.
                                                                checkBox.setOnClickListener(
                                                                    CheckboxToggler(
                                                                        from,
                                                                        2
                                                                    )
                                                                )
                                                                checkBox3.setOnClickListener(
                                                                    CheckboxToggler(
                                                                        from,
                                                                        0
                                                                    )
                                                                )
                                                                checkBox2.setOnClickListener(
                                                                    CheckboxToggler(
                                                                        from,
                                                                        1
                                                                    )
                                                                )
                                                                // ClickRouter op 12 receives the dialog holder, not
                                                                // the dialog itself.
                                                                cardView.setOnClickListener(
                                                                    ClickRouter(
                                                                        objectRef,
                                                                        12
                                                                    )
                                                                )
                                                                // This row reuses this class with op 1, the
                                                                // online-player path guarded by pastedTitle.
                                                                linearLayout.setOnClickListener(
                                                                    LinkClickHandler(
                                                                        activity,
                                                                        1
                                                                    )
                                                                )
                                                                // ActionClickListener with op 1 receives the
                                                                // binding, the activity and the dialog holder.
                                                                cardView2.setOnClickListener(
                                                                    com.applovin.impl.adview.activity.presenter.ActionClickListener(
                                                                        from,
                                                                        activity,
                                                                        objectRef,
                                                                        1
                                                                    )
                                                                )
                                                                // The dialog is shown only after every listener is
                                                                // attached, and the return skips the throw below.
                                                                objectRef.element.show()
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
                // Reached only when a lookup returned null; getResourceName turns missingId into a
                // readable resource name for the message.
                throw NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(missingId))
            }

            else -> {
                // Default branch for every op not listed above. After an interstitial,
                // ActionRunner type 0 pastes the clipboard's first item into the link field.
                val systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE)
                if (systemService != null) {
                    val clipboardManager = systemService as ClipboardManager
                    // hasPrimaryClip only reports that a clip exists; it does not check that the
                    // clip holds text or a URL.
                    if (clipboardManager.hasPrimaryClip()) {
                        AdManager.showInterstitial(
                            activity,
                            ActionRunner(0, clipboardManager, activity)
                        )
                    } else {
                        Toast.makeText(activity, "Don't copy any links!", Toast.LENGTH_LONG).show()
                    }
                } else {
                    // Throws the same message a failed non-null cast would give when no clipboard
                    // service is returned.
                    throw NullPointerException("null cannot be cast to non-null type android.content.ClipboardManager")
                }
            }
        }
    }
}
