package app.download.callbacks

import app.ads.AdCompletionCallback

/** After the ad nothing is left to continue: the caller already closed its dialog. */
class EmptyAdCallback(val kind: Int) : AdCompletionCallback {
    override fun onComplete() {}
}
