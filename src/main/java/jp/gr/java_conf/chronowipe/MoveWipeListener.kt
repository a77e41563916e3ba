package jp.gr.java_conf.chronowipe

import android.view.View

//move the wipe to the next of the six places
class MoveWipeListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.repositionCamera((activity.cameraPos + 1) % 6)
    }
}
