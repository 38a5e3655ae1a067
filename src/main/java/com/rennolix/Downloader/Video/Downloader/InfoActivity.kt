/*
 * Shows a three-page info pager built from the same BoardingBinding type and BoardingPagerAdapter
 * as onboarding, but inflates its own layout and pages. onCreate verifies each required child
 * view, binds them, loads a native ad into the container and connects the dots indicator to the
 * pager. The next button goes to ClickRouter with its own index. A missing view stops onCreate
 * with an exception that names it.
 */
package com.rennolix.Downloader.Video.Downloader

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import app.ads.AdManager
import app.ui.click.ClickRouter

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import databinding.BoardingBinding

import info.InfoFirstPageFragment
import info.InfoSecondPageFragment
import info.InfoThirdPageFragment

import boarding.BoardingPagerAdapter

class InfoActivity : AppCompatActivity() {

    lateinit var binding: BoardingBinding

    companion object {
        const val initialPage = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated unattached; it becomes the window content only at setContentView.
        val view: View = layoutInflater.inflate(2131558430, null, false)
        // id of the view that is looked up next; reported if it is missing
        var missingId = 2131361866
        // missingId is updated before each nested lookup, so it names the first view found
        // missing. For example, a missing pager reports only the ViewPager2 id.
        val adContainer = ViewBindings.findChildViewById<RelativeLayout>(view, 2131361866)
        if (adContainer != null) {
            missingId = 2131361978
            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131361978) != null) {
                missingId = 2131362002
                val nextButton = ViewBindings.findChildViewById<CardView>(view, 2131362002)
                if (nextButton != null) {
                    missingId = 2131362099
                    val dotsIndicator = ViewBindings.findChildViewById<DotsIndicator>(view, 2131362099)
                    if (dotsIndicator != null) {
                        // The root is cast only after four lookups succeed; a root that is not a
                        // RelativeLayout throws ClassCastException instead of the missing-view
                        // message.
                        val root = view as RelativeLayout
                        missingId = 2131362595
                        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, 2131362595)
                        if (viewPager != null) {
                            // The binding is the same type used for onboarding, built here with 1
                            // as its last argument instead of 0.
                            binding = BoardingBinding(root, adContainer, nextButton, dotsIndicator, viewPager, 1)
                            setContentView(binding.root)

                            // Page order in this list is the order shown in the pager and counted
                            // by the dots.
                            val args = listOf(
                                InfoFirstPageFragment(),
                                InfoSecondPageFragment(),
                                InfoThirdPageFragment()
                            )
                            AdManager.loadNativeAdToLayout(this, binding.adContainer)
                            val adapter = BoardingPagerAdapter(this, args)
                            binding.viewPager.adapter = adapter
                            // Must follow the adapter assignment, because setViewPager2 reads the
                            // pager's adapter.
                            binding.dotsIndicator.setViewPager2(binding.viewPager)

                            binding.nextButton.setOnClickListener(ClickRouter(this, 11))
                            return
                        }
                    }
                }
            }
        }
        // Converts the stored id into its full resource name for the exception text.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on each focus gain, so the flags return after the window loses and regains
        // focus.
        if (hasFocus) window.decorView.systemUiVisibility = 4610
    }
}
