package jp.gr.java_conf.chronowipe

import android.content.Intent
import android.view.View

//play a saved video: the interstitial first if loaded, then a picker; onActivityResult opens VideoActivity
class Tv16Listener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val inter = activity.interState
        if (inter != null && inter.isLoaded) inter.show()
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "video/*"
        activity.startActivityForResult(intent, activity.PLAY_REQUEST_CODE)
    }
}
