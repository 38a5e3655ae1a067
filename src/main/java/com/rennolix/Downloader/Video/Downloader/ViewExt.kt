/*
 * Shorthands that show a view or remove it from layout.
 */
package com.rennolix.Downloader.Video.Downloader

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
