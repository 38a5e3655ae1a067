/*
 * Permission gate in front of StartActivity. onCreate lists which permissions for the running API
 * level are still missing and goes straight on when none are. Otherwise the grant card is wired to
 * ClickRouter, and the answer to a request returns through onRequestPermissionsResult. That method
 * continues on a full grant, offers a settings dialog, or shows a toast. The binding is assembled
 * by hand from the inflated layout, so a layout without the grant view fails at once with a
 * NullPointerException that names the missing ID.
 */
package com.rennolix.Downloader.Video.Downloader

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.ui.click.ClickRouter
import com.applovin.impl.mediation.debugger.DialogClickListener
import databinding.ScreenBinding


class PermissionActivity : AppCompatActivity() {

    private lateinit var binding: ScreenBinding

    val permissionRequestCode = 1001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the permission screen and bind its grant button
        val view = layoutInflater.inflate(2131558433, null, false)
        val grantButton = ViewBindings.findChildViewById<CardView>(view, 2131362005)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362005)
            )
        // The cast assumes the layout's root is a RelativeLayout; any other root throws
        // ClassCastException here.
        val rootLayout = view as RelativeLayout
        binding = ScreenBinding(12, rootLayout, grantButton)
        setContentView(rootLayout)

        val permissionNotGrantedList = ArrayList<String>()
        // API 33 (TIRAMISU) and above checks the video and audio media read permissions. Older
        // releases check external storage read and write instead, so exactly two permissions are
        // checked on any device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionNotGrantedList.add(android.Manifest.permission.READ_MEDIA_VIDEO)
            }

            if (ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.READ_MEDIA_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionNotGrantedList.add(android.Manifest.permission.READ_MEDIA_AUDIO)
            }

        } else {
            if (ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionNotGrantedList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            if (ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionNotGrantedList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        // finish() only marks the activity to close, so the rest of onCreate still runs and sets
        // the click listener below.
        if (permissionNotGrantedList.isEmpty()) {
            startActivity(Intent(this@PermissionActivity, StartActivity::class.java))
            finish()
        }

        binding.view.setOnClickListener(ClickRouter(this, 13))
    }


    /**
     * Only results for permissionRequestCode (1001) are handled; any other code, or the empty
     * result of an interrupted request, stops after the super call.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty()) {
            // The IntArray is boxed into an Array<Int> so zip can pair it with the String array.
            // zip stops at the shorter of the two.
            val allPermissionResults = grantResults.toTypedArray()
            // Results are paired with permissions by position.
            val deniedPermissions = permissions.zip(allPermissionResults)
                .filter { it.second != PackageManager.PERMISSION_GRANTED }.map { it.first }

            // Example: permissions [READ_MEDIA_VIDEO, READ_MEDIA_AUDIO] with results [0, -1] give
            // deniedPermissions [READ_MEDIA_AUDIO], so the else branch runs. Results [0, 0] give
            // an empty list, and StartActivity opens.
            if (deniedPermissions.isEmpty()) {

                startActivity(Intent(this@PermissionActivity, StartActivity::class.java))
                finish()
            } else {
                // The settings dialog is offered once any denied permission can no longer be requested
                val shouldShowRationale = deniedPermissions.all {
                    // One false among the denied permissions, as in [true, false], makes all()
                    // false and selects the dialog.
                    ActivityCompat.shouldShowRequestPermissionRationale(this, it)
                }
                if (!shouldShowRationale) {
                    // Cancel has no listener, so it only dismisses the dialog; Settings is handled
                    // by DialogClickListener with the value 5.
                    AlertDialog.Builder(this).setTitle("Permissions Required")
                        .setMessage("Please allow permissions from settings.")
                        .setPositiveButton("Settings", DialogClickListener(this, 5)).setNegativeButton("Cancel", null).show()
                } else {
                    Toast.makeText(this, "Permissions denied", Toast.LENGTH_SHORT).show()

                }
            }

        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        // Set again on every focus gain, as on the other screens.
        if (hasFocus) {
            // Sticky immersive mode with the navigation bar hidden
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
