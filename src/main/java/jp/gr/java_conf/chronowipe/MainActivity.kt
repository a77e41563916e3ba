/*
 * Shows a live camera preview in an adjustable strip (the wipe) next to a video the user opens. It
 * can record the whole screen while that video plays over a chosen range, then offers to play,
 * keep or delete the recording. Camera flow: onResume or the surface listener calls openCamera,
 * which picks the camera and preview size in getPreviewSize, sets the view transform, opens the
 * device, and then createCameraPreview starts a repeating preview request; onPause closes it
 * again. Recording flow: the projection result in onActivityResult prepares a MediaRecorder and
 * mirrors the screen into it through a VirtualDisplay, then starts playback at startMs, and
 * updateRunnable polls until stopMs, tears everything down and shows the result panel. cameraPos
 * and wipeSize are read from SharedPreferences in onCreate and written back in onDestroy.
 */
package jp.gr.java_conf.chronowipe

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.CamcorderProfile
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.kobakei.ratethisapp.RateThisApp
import java.io.File

/**
 * Implements the permission callback so the RECORD_REQUEST_CODE and WRITE_REQUEST_CODE results
 * arrive in onRequestPermissionsResult.
 */
class MainActivity : AppCompatActivity(), ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * cameraNum is an index into cameraIdList, while cameraId holds the id chosen from that list.
     * On a device that lists fewer cameras, the last one listed is used.
     */
    private var cameraNum: Int? = 1
    private var rectangleAdView: AdView? = null
    /**
     * getPreviewSize overwrites this from cameraIdList on every openCamera. The torch handler and
     * configureTransform read it, and configureTransform mirrors the preview for any id other than
     * "0".
     */
    private var cameraId:String = "1"
    private var cameraDevice: CameraDevice? = null
    private var cameraCaptureSession: CameraCaptureSession? = null
    /**
     * Assigned in createCameraPreview before the session is configured; the torch handler's
     * preview branch reads and rebuilds it.
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    /**
     * Rebuilt from previewRequestBuilder whenever the flash mode changes, then resubmitted as the
     * repeating request.
     */
    private lateinit var previewRequest: CaptureRequest
    /**
     * Set by setUpCameraOptions. It is read by createCameraPreview for the buffer size and by
     * configureTransform for the scale, so openCamera must run setUpCameraOptions before
     * configureTransform.
     */
    private lateinit var previewSize: Size
    private var adDialog: Dialog? = null
    private val cameraManager: CameraManager by lazy {
        getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    private val noTorch = "Not work!"
    /**
     * Holds the torch state this class last asked for. It flips even when the camera call throws,
     * because the catch blocks only print the error.
     */
    private var torchFlag = false
    /**
     * Directory that recordings are written to, chosen once in onCreate.
     */
    private var moviesDir: File? = null
    /**
     * Layout case 0 to 5 applied by repositionCamera; it is persisted across launches.
     */
    var cameraPos: Int = 1
    /**
     * Length of the opened video in whole seconds, truncated, so a 95500 ms video gives 95.
     */
    var timeInSec = 0
    /**
     * Playback position in ms where a recording starts; the recording starts playback by seeking
     * here.
     */
    var startMs = 0
    /**
     * Position in ms where updateRunnable ends the recording. With the default 0, the first check
     * one second after playback starts already ends it.
     */
    var stopMs = 0
    /**
     * Becomes true once a video has been loaded; onResume then seeks to 1 ms so the VideoView
     * shows a frame again.
     */
    var fileFlag = false
    /**
     * Percent of the shared height given to the preview. For example, 20 gives the preview a
     * weight of 0.2 and the other view 0.8.
     */
    var wipeSize = 20
    val TAG = "WiPE"
    /**
     * Permission request codes matched in onRequestPermissionsResult.
     */
    private val RECORD_REQUEST_CODE = 101
    private val WRITE_REQUEST_CODE = 102
    /**
     * Activity result codes compared in onActivityResult. These three are public, unlike the
     * permission codes.
     */
    val FILE_REQUEST_CODE = 10009
    val PROJECTION_REQUEST_CODE = 10001
    val PLAY_REQUEST_CODE = 10005
    /**
     * Intent extra name under which VideoActivity receives the video's URI as a string.
     */
    private val VIDEO_URI_KEY = "VIDEO_URI"
    private lateinit var textureView: AutoFitTextureView
    private lateinit var topView: View
    private lateinit var bottomView: View
    var controlPanel: LinearLayout? = null
    private var videoView1: VideoView? = null
    private var openButton: TextView? = null
    private var torchButton: TextView? = null     //flash
    private var moveButton: TextView? = null
    private var cameraSwitchButton: TextView? = null      //camera change
    private var sizeButton: TextView? = null
    private var timeButton: TextView? = null
    private var recordButton: TextView? = null
    private var playSavedButton: TextView? = null
    private var bottomArea : View? = null
    /**
     * These three hold the state of one recording. They are created in onActivityResult for
     * PROJECTION_REQUEST_CODE and stopped or released in updateRunnable.
     */
    private var mMediaProjection: MediaProjection? = null
    var mMediaProjectionManager: MediaProjectionManager? = null
    private var mVirtualDisplay: VirtualDisplay? = null
    private var mMediaRecorder: MediaRecorder? = null
    /**
     * Pixel size of the opened video, filled by getSizeFromUri.
     */
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Output file of the latest recording, which the result panel plays or deletes.
     */
    private var mFile: File? = null
    /**
     * Screen metrics filled in onCreate. Both the recording frame size and the virtual display
     * size come from them.
     */
    private var metrics: DisplayMetrics? = null
    var interstitialAd:InterstitialAd? = null
    private val I_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    private var fileUri: String? = null
    val noFile = "Open file!"
    /**
     * Created during construction on the main thread, so its posts run there. It drives
     * updateRunnable and receives the capture session callbacks.
     */
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied before the layout is set and again after every panel closes and in onResume.
        hideBar()
        setContentView(R.layout.activity_main)

        textureView = findViewById(R.id.texture_view)
        topView = findViewById(R.id.topBlank)
        bottomView = findViewById(R.id.bottomBlank)
        videoView1 = findViewById(R.id.video1)
        bottomArea = findViewById(R.id.bottomArea)

        //retrieve value of SharedPreferences
        val pref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        cameraPos = pref.getInt("cameraPos",1)
        wipeSize = pref.getInt("wipeSize",20)

        //AdMob config
        val inter = InterstitialAd(this)
        this.interstitialAd = inter
        inter.setAdUnitId(I_AD_UNIT_ID)
        val interReq = AdRequest.Builder().build()
        inter.loadAd(interReq)
        val rectangleRequest = AdRequest.Builder().build()
        val rectangleAd = AdView(this)
        rectangleAdView=rectangleAd
        rectangleAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111")
        rectangleAd.setAdSize(AdSize.MEDIUM_RECTANGLE)
        rectangleAd.setVisibility(View.VISIBLE)
        rectangleAd.loadAd(rectangleRequest)
        rectangleAd.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT))

        val config = RateThisApp.Config(3, 15)
        RateThisApp.init(config)

        //storage check
        moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        if (!moviesDir!!.exists()) {
            moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!moviesDir!!.exists()) {
                moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            }
        }
        // Both permission requests start at launch. Their results are only logged, so recording
        // does not wait on them.
        setupAudioRecordPermissions()
        setupExternalStoragePermissions()

        //setup displaySize metrics
        metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        controlPanel = findViewById(R.id.controlPanel)
        openButton = findViewById(R.id.textView8)
        cameraSwitchButton = findViewById(R.id.textView9)
        torchButton = findViewById(R.id.textView10)
        moveButton = findViewById(R.id.textView11)
        sizeButton = findViewById(R.id.textView13)
        timeButton = findViewById(R.id.textView14)
        recordButton = findViewById(R.id.textView15)
        playSavedButton = findViewById(R.id.textView16)
        val fontAwesome = Typeface.createFromAsset(assets, "fontawesome-webfont-v450.ttf")
        //change camera facer
        cameraSwitchButton!!.typeface = fontAwesome
        // The open device is closed before switching so the next openCamera can claim a camera.
        // cameraNum alternates between 0 and 1, and getPreviewSize turns it into a new cameraId.
        cameraSwitchButton!!.setOnClickListener {
            closeCamera()
            cameraNum = if(cameraNum == 0) 1 else 0
            openCamera(textureView.width, textureView.height)
        }

        //turn on and off the light
        torchButton!!.typeface = fontAwesome
        torchButton!!.setOnClickListener {
            // setTorchMode exists from API 23, but it is refused while the preview holds the camera
            // open. Then, and on older devices, FLASH_MODE_TORCH goes into the repeating preview
            // request instead.
            if (Build.VERSION.SDK_INT > 22 && cameraCaptureSession == null) {
                // The flash check reads the characteristics of the current cameraId; a camera
                // without a flash unit only gets the toast.
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                val cameraHasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                if(cameraHasFlash!!) {
                    if (torchFlag) {
                        try {
                            cameraManager.setTorchMode(cameraId, false)
                        }catch (err: CameraAccessException) {
                            err.printStackTrace()
                        }
                        torchFlag = false
                    }else{
                        try {
                            cameraManager.setTorchMode(cameraId, true)
                        }catch (err: CameraAccessException) {
                            err.printStackTrace()
                        }
                        torchFlag = true
                    }
                }else{
                    Toast.makeText(this, noTorch, Toast.LENGTH_SHORT).show()
                }
            }else{
                //for old API, or while the preview runs
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                val cameraHasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                if(cameraHasFlash!!) {
                    if (torchFlag) {
                        try {
                            previewRequestBuilder.set(
                                CaptureRequest.FLASH_MODE,
                                CaptureRequest.FLASH_MODE_OFF
                            )
                            previewRequest = previewRequestBuilder.build()
                            cameraCaptureSession?.setRepeatingRequest(previewRequest, null, null)
                        }catch (err: CameraAccessException) {
                            err.printStackTrace()
                        }
                        torchFlag = false
                    }else{
                        try {
                            previewRequestBuilder.set(
                                CaptureRequest.FLASH_MODE,
                                CaptureRequest.FLASH_MODE_TORCH
                            )
                            previewRequest = previewRequestBuilder.build()
                            cameraCaptureSession?.setRepeatingRequest(previewRequest, null, null)
                        }catch (err: CameraAccessException) {
                            err.printStackTrace()
                        }
                        torchFlag = true
                    }
                }else{
                    Toast.makeText(this, noTorch, Toast.LENGTH_SHORT).show()
                }
            }
        }

        moveButton!!.typeface = fontAwesome
        // Each listener receives this activity and works on its public fields and methods.
        moveButton!!.setOnClickListener (MoveWipeListener(this))

        timeButton!!.typeface = fontAwesome
        timeButton!!.setOnClickListener (TimeRangeListener(this))
        sizeButton!!.typeface = fontAwesome
        sizeButton!!.setOnClickListener(WipeSizeListener(this))
        recordButton!!.typeface = fontAwesome
        recordButton!!.setOnClickListener (RecordListener(this))
        playSavedButton!!.typeface = fontAwesome
        playSavedButton!!.setOnClickListener (PlaySavedVideoListener(this))
        openButton!!.typeface = fontAwesome
        openButton!!.setOnClickListener(OpenVideoListener(this))

        //request function
        repositionCamera(cameraPos)
    }


    /**
     * Inflates rec_dialog and lays it over the whole content area. Both delete and close remove it
     * and bring the control panel back; play leaves it in place while VideoActivity opens.
     */
    private fun showResultPanel() {
        //make dialog
        val inflater =  LayoutInflater.from(this)
        val dialog =  inflater.inflate(R.layout.rec_dialog,null)
        val playButton = dialog.findViewById<Button>(R.id.playButton)
        val deleteButton = dialog.findViewById<Button>(R.id.deleteButton)
        val closeButton = dialog.findViewById<Button>(R.id.closeButton)
        //button behavior
        playButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Passes the recording's file URI as a string under VIDEO_URI_KEY.
                    val intent = Intent(this@MainActivity, VideoActivity::class.java)
                    val uri = mFile?.toURI().toString()
                    Log.d(TAG, "put:" + uri)
                    intent.putExtra(VIDEO_URI_KEY, uri)
                    startActivity(intent)
                }
            }
        )
        deleteButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // setContentView made the main layout child 0 of the content view and
                    // addContentView appended this panel after it, so index 1 is the panel as long
                    // as nothing else was added.
                    findViewById<ViewGroup>(android.R.id.content).removeViewAt(1)
                    hideBar()
                    controlPanel!!.visibility = View.VISIBLE
                    // The file is deleted after the panel is gone, so the Play button can no
                    // longer reach it.
                    deleteFile()
                }
            }
        )
        closeButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    findViewById<ViewGroup>(android.R.id.content).removeViewAt(1)
                    hideBar()
                    controlPanel!!.visibility = View.VISIBLE
                }
            }
        )
        addContentView(dialog,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * When the surface already exists, the camera opens at once; otherwise the listener opens it
     * once the surface becomes available.
     */
    override fun onResume(){
        super.onResume()
        Log.i(TAG, "onResume called")
        if (textureView.isAvailable) {
            openCamera(textureView.width, textureView.height)
        } else {
            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture?, width: Int, height: Int
                ) {
                    openCamera(width, height)
                }
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
                    // A size change only recomputes the preview matrix; the camera stays open.
                    configureTransform(width, height)
                }
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true
                }
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
                }
            }
        }
        hideBar()
        // Seeking to 1 ms redraws a frame of the loaded video after the activity returns.
        if (fileFlag) videoView1!!.seekTo(1)
    }

    //change size
    fun repositionCamera(which: Int) {
        cameraPos = which
        when (which) {
            0 -> {//top >> wipe
                //move top+wipe
                //to up
                topView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0f
                    )
                textureView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        wipeSize / 100f
                    ).apply {
                        gravity = Gravity.START
                    }
                bottomView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1 - (wipeSize / 100f)
                    )
            }
            1 -> {//center
                topView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0f
                    )
                textureView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        wipeSize / 100f
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                bottomView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1 - (wipeSize / 100f)
                    )
            }
            2 -> {//bottom >> wipe
                //move wipe+bottom
                topView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0f
                    )
                textureView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        wipeSize / 100f
                    ).apply {
                        gravity = Gravity.END
                    }
                bottomView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1 - (wipeSize / 100f)
                    )
            }
            3 -> { //top >> bottom
                //move top+bottom
                topView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1 - (wipeSize / 100f)
                    )
                textureView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        wipeSize / 100f
                    ).apply {
                        gravity = Gravity.START
                    }
                bottomView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0f
                    )
            }
            4 -> {//center phase 2
                topView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1 - (wipeSize / 100f)
                    )
                textureView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        wipeSize / 100f
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                bottomView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0f
                    )
            }
            5 -> {//bottom >> top
                //move top+bottom
                topView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1 - (wipeSize / 100f)
                    )
                textureView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        wipeSize / 100f
                    ).apply {
                        gravity = Gravity.END
                    }
                bottomView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0f
                    )
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored apart from a declined projection, and an OK result
     * without data is ignored as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (resultCode == Activity.RESULT_OK) {
            if (resultData == null) return
            if (requestCode == PROJECTION_REQUEST_CODE) {
                Log.i(TAG, "projection started")
                // The projection is built from the user's consent result, so it exists only after
                // the capture prompt is accepted.
                mMediaProjection =
                    mMediaProjectionManager?.getMediaProjection(resultCode, resultData) as MediaProjection
                try {
                    mMediaRecorder = MediaRecorder()
                    mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                    mMediaRecorder!!.setVideoSource(MediaRecorder.VideoSource.SURFACE)
                    // Uses the high-quality camcorder settings but replaces the frame size with
                    // the screen's pixel size, so the recording matches the virtual display.
                    val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
                    profile.videoFrameWidth = metrics!!.widthPixels
                    profile.videoFrameHeight = metrics!!.heightPixels
                    mMediaRecorder!!.setProfile(profile)
                    val currentSeconds = System.currentTimeMillis() / 1000
                    // The name is wipe_ followed by the current epoch seconds minus a fixed
                    // constant. Two recordings started in the same second get the same name.
                    val fileName = "wipe_" + (currentSeconds - 1576800000 ) + ".mp4"
                    mFile = File(moviesDir, fileName)
                    Log.i(TAG, mFile!!.absolutePath)
                    mMediaRecorder!!.setOutputFile(mFile!!.absolutePath)
                    // prepare must succeed before the recorder's surface can feed the virtual
                    // display created below.
                    mMediaRecorder!!.prepare()
                } catch (e: Exception) {
                    Log.d(TAG, e.toString())
                    // Nothing can be recorded without a prepared recorder, so the projection is
                    // given up and the controls come back.
                    mMediaRecorder?.release()
                    mMediaProjection?.stop()
                    controlPanel!!.visibility = View.VISIBLE
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
                    return
                }
                //create display
                mVirtualDisplay = mMediaProjection!!.createVirtualDisplay(
                    "MainActivity",
                    metrics!!.widthPixels,
                    metrics!!.heightPixels,
                    metrics!!.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mMediaRecorder?.surface,
                    null,
                    null
                )
                // The recorder starts one second after the display is created, together with
                // playback from startMs. Polling begins a further second later.
                Handler().postDelayed(object: Runnable{
                    override fun run(){
                        mMediaRecorder?.start()
                        videoView1!!.seekTo(startMs)
                        videoView1!!.start()
                        handler.postDelayed(updateRunnable, 1000)
                    }
                }, 1000) //1s play start

            } else if (requestCode == FILE_REQUEST_CODE) {
                // Kept as a string so it can be parsed again for the metadata and size reads
                // below.
                fileUri = resultData.data.toString()
                Log.i(TAG, "file opened:"+ fileUri)
                //collect info
                val uriMMR = MediaMetadataRetriever()
                uriMMR.setDataSource(this, Uri.parse(resultData.data.toString()))
                val time = uriMMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // The duration metadata is in milliseconds; dividing by 1000 as a Long truncates
                // to whole seconds.
                timeInSec = (time.toLong() / 1000).toInt()
                uriMMR.release()
                videoView1!!.setVideoURI(resultData.data)
                videoView1!!.requestFocus()
                videoView1!!.seekTo(1)

                //make botArea to be right size
                //change bottomArea height from top of bottomArea to bottom of phone
                val uri = Uri.parse(resultData.data.toString())
                // Sets mWidth and mHeight, and the bottom area height below depends on mHeight.
                getSizeFromUri(uri)
                //update bottomArea
                val layoutParams = bottomArea?.layoutParams
                if (layoutParams != null) {
                    // The bottom area fills whatever screen height the video's pixel height
                    // leaves. For example, a 1920 px screen and a 1080 px-high video give 840. The
                    // video's size is used unscaled, and a video taller than the screen leaves 0.
                    layoutParams.height = (metrics!!.heightPixels - mHeight).coerceAtLeast(0)
                }
                bottomArea?.requestLayout()
                fileFlag = true

            } else if (requestCode == PLAY_REQUEST_CODE) {
                Log.i(TAG, "play opened")
                val intent = Intent(this, VideoActivity::class.java)
                val uri = resultData.data.toString()
                Log.d(TAG, "put:" + uri)
                intent.putExtra(VIDEO_URI_KEY, uri)
                startActivity(intent)
            }
        } else if (requestCode == PROJECTION_REQUEST_CODE) {
            // The screen capture was declined, so the controls that record hid come back.
            controlPanel!!.visibility = View.VISIBLE
        }
    }
    //for file size detect
    private fun getSizeFromUri(u:Uri) {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(this, u)
        val wStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val hStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        mWidth = wStr.toInt()
        mHeight = hStr.toInt()
        mmr.release()
    }
    //for play loop
    private val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            val now = videoView1!!.currentPosition
            if (now >= stopMs) {
                Log.i(TAG, "video completed")
                videoView1!!.stopPlayback()
                // The recorder is stopped and released before the projection and display are. The
                // scan comes last so the gallery indexes the finished file.
                mMediaRecorder?.stop()
                mMediaRecorder?.release()
                mMediaProjection?.stop()
                mVirtualDisplay?.release()
                //update gallery
                MediaScannerConnection.scanFile(
                    this@MainActivity,
                    arrayOf<String>(mFile.toString()),
                    null,
                    null
                )
                //set result
                showResultPanel()
            } else {
                // Reposts itself on the same handler until stopMs is reached.
                handler.postDelayed(this, 1000)
                Log.i(TAG, "video playing :" + now)
            }
        }
    }
    /**
     * Saves the layout choice after the activity goes away; onCreate reads it back on the next
     * launch.
     */
    override fun onDestroy() {
        super.onDestroy()
        val pref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt("cameraPos", cameraPos)
        editor.putInt("wipeSize", wipeSize)
        editor.apply()
    }
    /**
     * When the camera permission is missing, the request is made on API 23 and up and nothing is
     * opened. A later call, such as from onResume, checks the permission again.
     */
    private fun openCamera(width: Int, height: Int) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermission()
            }
            return
        }
        setUpCameraOptions()
        configureTransform(width, height)
        // Once the device opens, createCameraPreview starts. On disconnect or error the device is
        // closed and the reference cleared.
        val stateCallback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                cameraDevice = camera
                createCameraPreview()
            }
            override fun onDisconnected(camera: CameraDevice) {
                camera.close()
                cameraDevice = null
            }
            override fun onError(camera: CameraDevice, error: Int) {
                camera.close()
                cameraDevice = null
            }
        }
        // A null handler delivers the state callbacks on the calling thread's looper, here the
        // main thread.
        cameraManager.openCamera(cameraId, stateCallback, null)
    }
    /**
     * In portrait, the sensor's landscape size is swapped, so a 1920x1080 preview asks the view
     * for a 1080:1920 ratio.
     */
    private fun setUpCameraOptions() {
        previewSize = getPreviewSize()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textureView.setAspectRatio(previewSize.width, previewSize.height)
        } else {
            textureView.setAspectRatio(previewSize.height, previewSize.width)
        }
    }
    /**
     * Keeps the first size and replaces it only with one that is larger in both width and height.
     * For 1920x1080, 1280x720 and 1440x1440 in that order, the result is 1920x1080. With no stream
     * map or sizes, it returns 1x1.
     */
    private fun getPreviewSize(): Size {
        // cameraNum indexes cameraIdList, held to the last entry when the device lists fewer.
        cameraId = cameraManager.cameraIdList.let { it[cameraNum!!.coerceAtMost(it.size - 1)] }
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        val map =
            characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val sizes = map?.getOutputSizes(SurfaceTexture::class.java)
        if (sizes != null) {
            var closestSize: Size? = null
            sizes.forEach { size ->
                Log.d(TAG, "w/h:" + size.width + "/" + size.height)
                if(closestSize == null) closestSize = size
                else if(size.height > closestSize!!.height && size.width > closestSize!!.width) closestSize = size
            }
            if(closestSize == null) closestSize = sizes[cameraNum!!]
            return closestSize!!
        }
        return Size(1, 1)
    }
    /**
     * Sizes the texture's buffer to previewSize and opens a session whose only target is that
     * surface. When the session is configured, it sets continuous autofocus, turns the flash off
     * and starts the repeating request.
     */
    private fun createCameraPreview() {
        try {
            val surfaceTexture = textureView.surfaceTexture
            surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height)
            val previewSurface = Surface(surfaceTexture)
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder.addTarget(previewSurface)
            cameraDevice?.createCaptureSession(listOf(previewSurface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    cameraCaptureSession = session
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
                    previewRequest = previewRequestBuilder.build()
                    cameraCaptureSession?.setRepeatingRequest(previewRequest, null, null)
                }
                override fun onConfigureFailed(session: CameraCaptureSession) {
                }
            }, handler)
        }catch (e: Exception){
            Log.d(TAG, e.toString())
        }
    }
    /**
     * For ROTATION_90 and ROTATION_270, it maps the view onto the swapped buffer rectangle, scales
     * up to cover the view and rotates by 90 times (rotation minus 2). That gives -90 degrees for
     * ROTATION_90 and 90 degrees for ROTATION_270. For example, a 1080x400 view with a 1920x1080
     * preview uses the larger ratio, max(400/1080, 1080/1920) = 0.5625. The vertical scale carries
     * the mirror factor. In ROTATION_0 the matrix stays identity, so no mirroring applies.
     */
    private fun configureTransform(vWidth: Int, vHeight: Int) {
        val vRect = RectF(0f, 0f, vWidth.toFloat(), vHeight.toFloat()) //display size : preview size
        val bRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat()) //buffer size : camera sensor size
        val xC = vRect.centerX() //display x center
        val yC = vRect.centerY() //display y center
        val m = Matrix()
        val flipL = if(cameraId == "0") 1f else -1f
        // rotate camera
        val rotation = windowManager.defaultDisplay.rotation
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            bRect.offset(xC - bRect.centerX(), yC - bRect.centerY()) //bufR == centerRect
            m.setRectToRect(vRect, bRect, Matrix.ScaleToFit.FILL)
            val scale = (vHeight / previewSize.height.toFloat()).coerceAtLeast(vWidth / previewSize.width.toFloat())
            //resize
            m.postScale(scale, scale * flipL, xC, yC)
            //rotateC
            m.postRotate((90 * (rotation - 2)).toFloat(), xC, yC)
        } else if (rotation == Surface.ROTATION_180) {
            m.postScale(1f, flipL, xC, yC)
            m.postRotate(180f, xC, yC)
        }
        textureView.setTransform(m)
    }
    override fun onPause() {
        super.onPause()
        closeCamera()
    }
    /**
     * The session is closed before the device it belongs to. cameraDevice keeps its reference; the
     * next onOpened replaces it.
     */
    private fun closeCamera() {
        cameraCaptureSession?.close()
        // The torch goes back to setTorchMode until a new preview session is configured.
        cameraCaptureSession = null
        cameraDevice?.close()
    }
    //for camera2 API
    fun requestCameraPermission() {
        val permissionsNeeded = arrayOf(Manifest.permission.CAMERA)
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            val alertBuilder = AlertDialog.Builder(this)
            alertBuilder.setMessage("Permission Here")
            alertBuilder.setPositiveButton(android.R.string.ok) { _, _ -> requestPermissions(permissionsNeeded, 200) }
            alertBuilder.setNegativeButton(android.R.string.cancel) { _, _ -> finish() }
            alertBuilder.create().show()
        } else {
            requestPermissions(permissionsNeeded, 200)
        }
    }

    /**
     * Only logs the audio and storage results; no state changes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == RECORD_REQUEST_CODE) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.i(TAG, "Audio Permission has been granted by user")
            } else {
                Log.i(TAG, "Audio Permission has been denied by user")
            }
        }else if (requestCode == WRITE_REQUEST_CODE) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.i(TAG, "Write Permission has been granted by user")
            } else {
                Log.i(TAG, "Write Permission has been denied by user")
            }
        }
    }
    //ask Audio permission
    private fun setupAudioRecordPermissions(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied")
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Permission to access the microphone is required for this app to record audio.").setTitle("Permission required")
                builder.setPositiveButton("OK") { _, _ ->
                    Log.i(TAG, "Clicked")
                    makeAudioRecordRequest()
                }
                val dialog = builder.create()
                dialog.show()
            } else {
                makeAudioRecordRequest()
            }
        } else {
            Log.i(TAG, "Permission to record granted")

        }
    }
    private fun makeAudioRecordRequest() {
        ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.RECORD_AUDIO), RECORD_REQUEST_CODE
        )
    }
    //ask Writing permission
    private fun setupExternalStoragePermissions(){
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to write denied")
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Permission is required for this app to write the external storage.")
                    .setTitle("Permission required")
                builder.setPositiveButton("OK") { _, _ ->
                    Log.i(TAG, "Clicked")
                    makeWriteExternalRequest()
                }
                val dialog = builder.create()
                dialog.show()
            } else {
                makeWriteExternalRequest()
            }
        } else {
            Log.i(TAG, "Permission to write granted")
        }
    }
    private fun makeWriteExternalRequest() {
        ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_REQUEST_CODE)
    }
    //delete unwanted file
    private fun deleteFile(){
        mFile?.deleteRecursively()
        MediaScannerConnection.scanFile(
            this,
            arrayOf<String>(mFile.toString()),
            null,
            null)
    }
    //use this everywhere
    fun hideBar(){
        //hide status & navigation bar
        val decorView = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }
}
