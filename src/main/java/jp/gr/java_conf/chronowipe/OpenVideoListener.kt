package jp.gr.java_conf.chronowipe

import android.content.Intent
import android.view.View

//open a video: MainActivity.onActivityResult loads it
class OpenVideoListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivityForResult(videoPicker(), activity.FILE_REQUEST_CODE)
    }
}

//the document picker for a video, used by open (OpenVideoListener) and play (PlaySavedVideoListener)
fun videoPicker(): Intent {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.type = "video/*"
    return intent
}
