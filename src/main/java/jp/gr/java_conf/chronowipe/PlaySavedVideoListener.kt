package jp.gr.java_conf.chronowipe

import android.view.View

//play a saved video: the interstitial first if loaded, then a picker; onActivityResult opens VideoActivity
class PlaySavedVideoListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val inter = activity.interstitialAd
        if (inter != null && inter.isLoaded) inter.show()
        activity.startActivityForResult(videoPicker(), activity.PLAY_REQUEST_CODE)
    }
}
