package com.facebook.appevents

import app.ads.AdCompletionCallback

/** After the ad nothing is left to continue: the caller already closed its dialog. */
class m_2(val kind: Int) : AdCompletionCallback {
    override fun onComplete() {}
}
