/*
 * Routes a view click to one of two handlers picked by an integer fixed at construction, casting
 * the untyped arguments to what that handler needs. Action 0 forwards to
 * ActivityAdController.onViewClicked. Any other value reads a download-type binding's checkboxes
 * and sets a download URL on the LinkActivity. Once any URL is set, it replaces the open AppDialog
 * with an options dialog whose two controls get LinkClickHandler actions 2 and 3.
 */
package com.applovin.impl.adview.activity.presenter

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView

import app.download.callbacks.LinkClickHandler
import com.rennolix.Downloader.Video.Downloader.LinkActivity
import com.rennolix.Downloader.Video.Downloader.R
import com.applovin.impl.sdk.CoreSdk
import databinding.DownloadTypeBinding

import dialogs.AppDialog

import kotlin.jvm.internal.Ref

class ActionClickListener(
    private val params: Any?,
    private val activity: Activity,
    private val otherParams: Any?,
    private val typeAction: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // typeAction selects which captured click handler runs
        when (typeAction) {
            0 -> {
                ActivityAdController.onViewClicked(
                    params as ActivityAdController, activity, otherParams as CoreSdk, view,
                )
            }

            else -> {
                val binding = params as DownloadTypeBinding

                val linkActivity = activity as LinkActivity

                // Only the first checked box, in video, audio, image order, sets its URL; with
                // none checked a toast appears and nothing changes here.
                if (binding.videoCheckBox.isChecked) {
                    linkActivity.videoDownloadUrl = linkActivity.pastedTitle
                } else if (binding.audioCheckBox.isChecked) {
                    linkActivity.audioDownloadUrl = linkActivity.thumbnailUrl
                } else if (binding.imageCheckBox.isChecked) {
                    linkActivity.imageDownloadUrl = linkActivity.statusText
                } else {
                    Toast.makeText(linkActivity, "Please select download file", Toast.LENGTH_SHORT).show()
                }

                // The URL fields live on the activity, so one set by an earlier click also
                // satisfies this test.
                if (linkActivity.videoDownloadUrl.isNotEmpty() || linkActivity.audioDownloadUrl.isNotEmpty() || linkActivity.imageDownloadUrl.isNotEmpty()
                ) {
                    (otherParams as Ref.ObjectRef<AppDialog>).element.dismiss()
                    val inflate =
                        linkActivity.layoutInflater.inflate(R.layout.download_options_dialog, null)

                    // setCancelable(false) keeps back presses and outside touches from closing the
                    // dialog, so only code can dismiss it.
                    linkActivity.rewardedDialogView =
                        AlertDialog.Builder(linkActivity).setView(inflate).setCancelable(false)
                            .create()

                    inflate.findViewById<CardView>(R.id.viewOptionToDownload)
                        .setOnClickListener(LinkClickHandler(linkActivity, 2))
                    inflate.findViewById<TextView>(R.id.saveToGallery)
                        .setOnClickListener(LinkClickHandler(linkActivity, 3))

                    linkActivity.rewardedDialogView.show()
                }
            }
        }
    }
}
