package databinding

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox

/** The policy screen's views: root, accept card, check box and web view. */
class PolicyBinding(val root: View, val acceptCard: View, val policyCheckBox: CheckBox, val webView: WebView, tag: Int)
