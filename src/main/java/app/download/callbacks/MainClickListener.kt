/*
 * Maps an integer type, fixed at construction, to what a MainActivity view does when clicked.
 * Types 1–6 and any unlisted value open a named platform at once, and 0 acts as a back press.
 * Types 7, 9 and 12, and type 8 when its checks pass, go through AdManager.showInterstitial with a
 * callback that carries the follow-up step. Types 10 and 11 open external pages. Type 8 checks the
 * typed link, names its platform from the link text, and can stop with a toast before any ad is
 * shown.
 */
package app.download.callbacks

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.widget.Toast
import com.rennolix.Downloader.Video.Downloader.MainActivity
import app.ads.AdManager
import java.util.Locale

class MainClickListener(private val activity: MainActivity, private val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Going through the dispatcher runs any registered back callbacks, as the system
                // back key would.
                activity.onBackPressedDispatcher.onBackPressed()
            }

            1 -> {
                activity.openPlatform("X")
            }

            2 -> {
                activity.openPlatform("TikTok")
            }

            3 -> {
                activity.openPlatform("LinkedIn")
            }

            4 -> {
                activity.openPlatform("Reddit")
            }

            5 -> {
                activity.openPlatform("Pinterest")
            }

            6 -> {
                activity.openPlatform("ShareChat")
            }

            7 -> {
                val clipboardManager =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                // Only the presence of a clip is checked here; its content is not read before the
                // ad.
                if (clipboardManager.hasPrimaryClip()) {
                    AdManager.showInterstitial(
                        activity,
                        ActionRunner(2, clipboardManager, activity)
                    )
                } else {
                    Toast.makeText(
                        activity,
                        "Don't copy any links!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            8 -> {
                // An empty field stops here, and non-empty text must also fully match
                // Patterns.WEB_URL, so plain words without a domain get the "Enter valid link!"
                // toast.
                if (activity.binding.linkInput.text!!.toString().isNotEmpty()) {
                    if (Patterns.WEB_URL.matcher(activity.binding.linkInput.text.toString())
                            .matches()
                    ) {
                        val videoUrl =
                            activity.binding.linkInput.text!!.toString().lowercase(Locale.ROOT)
                        // Branches are tested top to bottom and the first substring hit wins, so a
                        // link that contains both "facebook.com" and "instagram.com" is tagged
                        // Facebook; a link with no match gives null.
                        val socialPlatform = when {
                            videoUrl.contains("facebook.com") || videoUrl.contains("fb.com") -> {
                                "Facebook"
                            }

                            videoUrl.contains("instagram.com") -> {
                                "Instagram"
                            }

                            videoUrl.contains("pinterest.com") -> {
                                "Pinterest"
                            }

                            videoUrl.contains("twitter.com") || videoUrl.contains("x.com") -> {
                                "X"
                            }

                            videoUrl.contains("tiktok.com") -> {
                                "TikTok"
                            }

                            videoUrl.contains("linkedin.com") -> {
                                "LinkedIn"
                            }

                            videoUrl.contains("reddit.com") -> {
                                "Reddit"
                            }

                            videoUrl.contains("snapchat.com") -> {
                                "Snapchat"
                            }

                            videoUrl.contains("youtube.com") -> {
                                "Youtube"
                            }

                            videoUrl.contains("sharechat.com") -> {
                                "ShareChat"
                            }

                            else -> null
                        }

                        // A null platform compares unequal here and so takes the else branch.
                        if (socialPlatform.equals("Youtube", ignoreCase = false)) {
                            Toast.makeText(
                                activity,
                                "Restricted this platform!",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // The hide_icon check applies only to a recognised platform; a valid
                            // URL from an unlisted site goes straight to the interstitial.
                            if (socialPlatform != null && socialPlatform.isNotEmpty()) {
                                val pref = activity.getSharedPreferences(
                                    "com.rennolix.Downloader.Video.DownloaderAppData",
                                    Context.MODE_PRIVATE
                                )
                                pref.edit()

                                val hideIcon = pref.getString("hide_icon", "").toString()

                                // Any non-empty stored hide_icon value blocks this flow and asks
                                // the user to choose the detected platform instead.
                                if (hideIcon.isNotEmpty()) {
                                    Toast.makeText(
                                        activity,
                                        "Please choose $socialPlatform platform",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // Leaves onClick without showing an ad or opening
                                    // LinkActivity.
                                    return
                                }
                            }
                            // NavigationCallback type 2 reads the link field again when the ad
                            // completes and starts LinkActivity with that text.
                            AdManager.showInterstitial(
                                activity,
                                NavigationCallback(activity, 2)
                            )
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            "Enter valid link!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        activity,
                        "Please enter link!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            9 -> {
                // After the interstitial, type 0 of NavigationCallback opens InfoActivity, and
                // type 1 under case 12 opens Facebook.
                AdManager.showInterstitial(
                    activity, NavigationCallback(activity, 0)
                )
            }

            10 -> {
                // Uses the VIEW action so any installed browser can handle the page; if no app
                // can, startActivity throws ActivityNotFoundException.
                activity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://legal-pages.example/privacy")
                    )
                )
            }

            11 -> {
                activity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://legal-pages.example/terms")
                    )
                )
            }

            12 -> {
                AdManager.showInterstitial(
                    activity, NavigationCallback(activity, 1)
                )
            }

            else -> {
                // Reached by every type not listed above, including negative values.
                activity.openPlatform("Instagram")
            }
        }
    }
}
