/*
 * Privacy policy screen. onCreate assembles the binding by hand from three required child views
 * and fails with a NullPointerException naming the ID if any one is absent. It then renders a
 * fixed HTML page in the WebView and routes the card's clicks to ClickRouter. The page comes
 * entirely from an inline string with an inline style block and references no outside resources.
 * Immersive mode is set again whenever the window regains focus.
 */
package com.rennolix.Downloader.Video.Downloader

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import app.ui.click.ClickRouter
import databinding.PolicyBinding


/**
 * Shows a fixed privacy policy in a WebView; the card accepts it once the box is checked.
 */
class PolicyActivity : AppCompatActivity() {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the policy screen: close button, check box and web view
        val view = layoutInflater.inflate(2131558434, null, false)
        // Each lookup searches the inflated view's children by ID. The root cast below throws
        // ClassCastException if the layout's root is not a RelativeLayout.
        val closeButton = ViewBindings.findChildViewById<CardView>(view, 2131362006)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362006)
            )
        val rootLayout = view as RelativeLayout
        val checkBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362408)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362408)
            )
        val webView = ViewBindings.findChildViewById<WebView>(view, 2131362598)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362598)
            )
        binding = PolicyBinding(rootLayout, closeButton, checkBox, webView, 14)
        setContentView(binding.root)

        // The page uses only static markup and CSS, so it renders fully with scripts turned off.
        binding.webView.settings.javaScriptEnabled = false

        // trimIndent strips the shared leading indentation from every line. The curly quotes are
        // non-ASCII, so UTF-8 is declared both in the meta tag and in the load call.
        val htmlData = """
            <!DOCTYPE html>
            <html lang="en">
            <head>
              <meta charset="UTF-8">
              <meta name="viewport" content="width=device-width, initial-scale=1">
              <title>Privacy Policy</title>
              <style>
                body { font-family: sans-serif; padding: 16px; line-height: 1.6; color: #333; }
                h2 { color: #FD6125; }
                h3 { color: #000000; }
                p { color: #717171; }
              </style>
            </head>
            <body>
              <h2>Video Downloader</h2>
              <h3>Privacy Policy</h3>
              <h3>1. Introduction</h3>
              <p>Video Downloader (“we”, “our”, or “us”) respects your privacy. This Privacy Policy explains how we collect, use, and protect your information when you use our Android application.</p>
            
              <h3>2. Information We Do Not Collect</h3>
              <p>We do <strong>not collect</strong>, store, or share any personally identifiable information (PII) such as your name, email address, phone number, or contacts.</p>
            
              <h3>3. Permissions</h3>
              <ul>
                <li><strong>Storage:</strong> To save downloaded videos and audio to your device.</li>
                <li><strong>Network access:</strong> To download content from the internet.</li>
              </ul>
            
              <h3>4. No Third-Party Tracking</h3>
              <p>We do <strong>not use</strong> third-party analytics or ad SDKs that collect personal data.</p>
            
              <h3>5. Children's Privacy</h3>
              <p>We do not knowingly collect data from children under 13.</p>
            
              <h3>6. Downloaded Content</h3>
              <p>Use of downloaded content is at the user's responsibility. We do not host or control any content.</p>
            
              <h3>7. Changes to This Policy</h3>
              <p>This policy may be updated at any time. Please check this page regularly.</p>
            </body>
            </html>
        """.trimIndent()



        // loadDataWithBaseURL takes the markup as is, without the percent-encoding that loadData
        // needs for characters such as '#' or '%'. A null base URL defaults to about:blank.
        binding.webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null)


        // Clicks on the card go to ClickRouter with the value 14; nothing in this method reads the
        // check box.
        binding.acceptCard.setOnClickListener(ClickRouter(this, 14))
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
