package com.google.android.gms.internal.ads

import android.view.View

/** The policy screen's views: root, accept card, check box and web view. */
class pd(val b: View, val c: View, val policyCheckBox: View, val n: View, tag: Int)
