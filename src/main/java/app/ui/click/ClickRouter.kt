/*
 * Routes one click listener to one of many actions, chosen by an integer code, so a single
 * listener class can serve several screens and library views. Each branch casts target to the type
 * its code expects, so pairing a code with the wrong target throws ClassCastException only when
 * the click happens. Codes 9, 11 and 15 show an interstitial and pass a NextPageCallback built
 * with a different number for each screen. Any code outside 0 to 15 falls to the final branch.
 */
package app.ui.click

import android.text.method.PasswordTransformationMethod
import android.view.View
import app.ads.AdManager
import app.download.callbacks.NextPageCallback
import dialogs.AppDialog

/**
 * Click listener shared by several screens: [kind] selects the action that is
 * run on [target] when the view is clicked.
 */
class ClickRouter(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * v is read only by codes 3 to 5, which pass it on, so the other codes work even when v is
     * null.
     */
    override fun onClick(v: View?) {
        when (kind) {
            // The text is cleared in place before update runs, and a null input makes the click do
            // nothing.
            0 -> { val h = target as InputHolder; h.input?.let { input -> input.text?.clear(); h.update() } }
            1 -> (target as Screen).refresh()
            // Switching the transformation method moves the cursor, so the earlier selectionEnd is
            // put back when it is zero or more (it is -1 when there is no selection).
            2 -> { val h = target as PasswordField; h.textView?.let { tv -> val sel = tv.selectionEnd; val t = tv.transformationMethod; if (t is PasswordTransformationMethod) { tv.transformationMethod = null } else { tv.transformationMethod = PasswordTransformationMethod.getInstance() }; if (sel >= 0) tv.setSelection(sel); h.update() } }
            // Codes 3 to 8 hand the click to library classes, and only 3 to 5 pass the clicked
            // view along.
            3 -> com.applovin.impl.a.a.a_2.f(target as com.applovin.impl.a.a.a_2, v)
            4 -> com.applovin.impl.a.a.b.a.c_2.a(target as com.applovin.impl.a.a.b.a.c_2, v)
            5 -> com.applovin.mediation.nativeAds.MaxNativeAdView.b(target as com.applovin.mediation.nativeAds.MaxNativeAd, v)
            6 -> (target as com.facebook.internal.N_2).cancel()
            7 -> (target as com.facebook.login.g).f()
            8 -> (target as com.google.android.material.datepicker.q_2).d()
            9 -> { val a = target as com.rennolix.Downloader.Video.Downloader.BoardingActivity; AdManager.showInterstitial(a, NextPageCallback(a, 5)) }
            10 -> (target as com.rennolix.Downloader.Video.Downloader.DownloadedActivity).onBackPressedDispatcher.onBackPressed()
            11 -> { val a = target as com.rennolix.Downloader.Video.Downloader.InfoActivity; AdManager.showInterstitial(a, NextPageCallback(a, 6)) }
            // The dialog is read from the ObjectRef at click time, so the listener can be built
            // before the dialog is stored in it.
            12 -> ((target as kotlin.jvm.internal.Ref.ObjectRef<*>).element as AppDialog).dismiss()
            // From API 33 the two media-read permissions are checked, and below that external
            // storage read and write; only ungranted ones are requested, and nothing is requested
            // when all are granted.
            13 -> { val a = target as com.rennolix.Downloader.Video.Downloader.PermissionActivity; val permissionsToRequest = mutableListOf<String>(); if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) { if (androidx.core.content.ContextCompat.checkSelfPermission(a, android.Manifest.permission.READ_MEDIA_VIDEO) != android.content.pm.PackageManager.PERMISSION_GRANTED) { permissionsToRequest.add(android.Manifest.permission.READ_MEDIA_VIDEO) }; if (androidx.core.content.ContextCompat.checkSelfPermission(a, android.Manifest.permission.READ_MEDIA_AUDIO) != android.content.pm.PackageManager.PERMISSION_GRANTED) { permissionsToRequest.add(android.Manifest.permission.READ_MEDIA_AUDIO) } } else { if (androidx.core.content.ContextCompat.checkSelfPermission(a, android.Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) { permissionsToRequest.add(android.Manifest.permission.READ_EXTERNAL_STORAGE) }; if (androidx.core.content.ContextCompat.checkSelfPermission(a, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) { permissionsToRequest.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) } }; if (permissionsToRequest.isNotEmpty()) { androidx.core.app.ActivityCompat.requestPermissions(a, permissionsToRequest.toTypedArray(), a.permissionRequestCode) } }
            // Only a ticked checkbox stores the policy flag, starts BoardingActivity and finishes
            // this screen; otherwise a toast is shown and the user stays here.
            14 -> { val a = target as com.rennolix.Downloader.Video.Downloader.PolicyActivity; if (a.binding.policyCheckBox.isChecked) { android.widget.Toast.makeText(a, "Thank you for accepting the policy!", android.widget.Toast.LENGTH_SHORT).show(); val sharedPreferences = a.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", android.content.Context.MODE_PRIVATE); sharedPreferences.edit().putBoolean("policy", true).apply(); a.startActivity(android.content.Intent(a, com.rennolix.Downloader.Video.Downloader.BoardingActivity::class.java)); a.finish() } else { android.widget.Toast.makeText(a, "Please accepting the policy!", android.widget.Toast.LENGTH_SHORT).show() } }
            // Any other kind, including negative values, reaches the next branch, which stops the
            // player before going back.
            15 -> { val a = target as com.rennolix.Downloader.Video.Downloader.ResultActivity; AdManager.showInterstitial(a, NextPageCallback(a, 7)) }
            else -> (target as com.rennolix.Downloader.Video.Downloader.WatchVideoActivity).let { a -> a.player.stop(); a.onBackPressedDispatcher.onBackPressed() }
        }
    }
}
