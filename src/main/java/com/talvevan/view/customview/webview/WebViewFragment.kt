/*
 * A fragment that shows a MyWebView loaded from a parcelled WebViewFragmentModel, which can be a
 * URL, an HTML string or a PDF opened through a viewer, with an optional floating action button.
 * newInstance stores the model in the arguments, onCreate reads it back, and onCreateView then
 * runs initViews, initData and initListener in that order, because each one uses views or the
 * model set up before it. The host activity gets loading-bar and button-click events only if it
 * implements IProcessLoadingBarWebView or IActionButtonClickListener. For file uploads, the chrome
 * client keeps WebView's callback in mUMA and launches a chooser with request code FCR;
 * onActivityResult then sends back the picked Uri or the camera photo path kept in mCM.
 */
package com.talvevan.view.customview.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.talvevan.R
import com.talvevan.constant.Constants
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.WebViewJavaScriptInterface
import com.talvevan.utilitiy.logging.DebugLog
import com.talvevan.view.customview.webview.model.IProcessLoadingBarWebView
import com.talvevan.view.customview.webview.model.WebViewFragmentModel
import com.talvevan.view.onlineform.MyWebView
import com.fenrotor.activities.BaseFragment

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Argument keys; ARG_PARA_WEB_VIEW_MODEL is the key newInstance writes and onCreate reads back.
 */
private const val ARG_PARA_ACTIVITY = "activity"
private const val ARG_PARA_WEB_VIEW_MODEL = "model"
private const val ARG_PARA_INTERFACE_LOADING_BAR = "arg_para_interface_loading"
private const val ARG_PARA_INTERFACE = "arg_para_interface"

class WebViewFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(webViewFragmentModel: WebViewFragmentModel): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putParcelable(ARG_PARA_WEB_VIEW_MODEL, webViewFragmentModel)
            fragment.arguments = args
            return fragment
        }
    }

    private val TAG = WebViewFragment::class.java.simpleName

    /**
     * One request code shared by the chooser launch and the permission request; onActivityResult
     * matches on it.
     */
    private val FCR: Int = 1
    /**
     * Placeholder until onCreate runs; its loadDataType of -1 makes processLoadDataWebView load
     * nothing.
     */
    private var webViewFragmentModel: WebViewFragmentModel = WebViewFragmentModel()
    var myWebview: MyWebView? = null
    /**
     * mUM is the single-Uri callback used before API 21, mUMA is the array callback used from API
     * 21, and mCM holds "file:" plus the camera photo path for when the camera returns no data
     * intent.
     */
    private var mUM: ValueCallback<Uri>? = null
    private var mUMA: ValueCallback<Array<Uri>>? = null
    private var mCM: String? = null
    /**
     * Cleared when onShowFileChooser has to ask for permissions, and set again by
     * onRequestPermissionsResult on a grant, so the next file request can go ahead.
     */
    internal var isAllowUploadPhoto = true
    lateinit var tvTitleActionButton: AppCompatTextView
    lateinit var cvActionButton: CardView
    /**
     * Set through the loading listener when a link is intercepted; canGoBackWebView reads it and
     * resets it.
     */
    var isShouldOverrideUrlLoading = false

    /**
     * Returns true only when the web view has history and the last navigation was an intercepted
     * link; it clears the flag and shows the button again, but goBackWebView does the actual
     * navigation.
     */
    fun canGoBackWebView(): Boolean {
        if (myWebview!!.canGoBack() && isShouldOverrideUrlLoading) {
            isShouldOverrideUrlLoading = false
            showActionButton()
            return true
        } else {
            return false
        }
    }

    fun goBackWebView() {
        myWebview!!.goBack()
    }

    /**
     * Shows the button only when the model enables it; hiding is done on intercepted links and by
     * the scroll listener.
     */
    public fun showActionButton() {
        if (webViewFragmentModel.showFloatingActionButton) {
            setVisibilityActionButton(View.VISIBLE)
        }
    }

    fun setVisibilityActionButton(visible: Int) {
        cvActionButton.visibility = visible
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        initViews(view = view)
        initData()
        initListener(view = view)
        return view
    }

    /**
     * From API 21, mUMA always receives a value and is then cleared, so WebView can open another
     * chooser; any result other than an OK result for FCR sends null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (Build.VERSION.SDK_INT >= 21) {
            var results: Array<Uri>? = null
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == FCR) {
                    if (mUMA == null) {
                        return
                    }
                    // A null intent means the camera wrote to its EXTRA_OUTPUT file, so the saved
                    // mCM path becomes the result.
                    if (intent == null) {
                        if (mCM != null) {
                            results = arrayOf(Uri.parse(mCM))
                        }
                    } else {
                        // The content picker returns the chosen item's Uri as the intent's data
                        // string.
                        var dataString = intent.dataString
                        if (dataString != null) {
                            results = arrayOf(Uri.parse(dataString))
                        }

                    }
                }
            }
            mUMA?.onReceiveValue(results)
            mUMA = null
        } else {
            // Before API 21, mUM gets intent.data, or null when cancelled, and is then cleared.
            if (requestCode == FCR) {
                if (mUM == null) {
                    return
                }

                var result: Uri? = null
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.data
                }
                mUM!!.onReceiveValue(result)
                mUM = null
            }
        }
    }

    /**
     * Checks only the first grant result, which is WRITE_EXTERNAL_STORAGE given the order of the
     * request array. The file request that asked for permission already returned false, so the
     * user has to trigger upload again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isAllowUploadPhoto = true
            val parent = activity
            if (parent is IProcessLoadingBarWebView) {
                parent.hideLoadingBar()
            }
        }
    }

    /**
     * By now the model comes from onCreate, so the button setup reflects the caller's settings.
     */
    @SuppressLint("Range")
    private fun initViews(view: View) {
        myWebview = view.findViewById<MyWebView>(R.id.myWebview)!!
        cvActionButton = view.findViewById<CardView>(R.id.cvActionButton)!!
        WebViewJavaScriptInterface.attachWebView(myWebview!!, activity)
        // init model floating action button
        val model = this.webViewFragmentModel
        if (model != null && model.showFloatingActionButton) {
            initActionButton(view, model)
        }
    }

    /**
     * Shows the button, then hides it while scrollY grows and shows it while scrollY shrinks. For
     * example, going from 0 to 120 hides it and going from 120 to 80 shows it; an unchanged
     * scrollY changes nothing.
     */
    private fun initActionButton(view: View, model: WebViewFragmentModel) {
        setVisibilityActionButton(View.VISIBLE)
        var oldScrollY = 0
        myWebview?.let {
            it.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {

                override fun onScrollChanged() {
                    if (oldScrollY < it.getScrollY()) {
                        oldScrollY = it.scrollY;
                        DebugLog.v(TAG, "scrolling up")
                        cvActionButton.visibility = View.GONE
                    }
                    if (oldScrollY > it.getScrollY()) {
                        oldScrollY = it.scrollY;
                        DebugLog.v(TAG, "scrolling down")
                        cvActionButton.visibility = View.VISIBLE
                    }
                }
            })
        }
        tvTitleActionButton = view.findViewById(R.id.tvTitleActionButton)
        // When showFloatingActionButton is true, floatingActionButton must be non-null or these !!
        // calls throw. The text size is applied in sp.
        tvTitleActionButton.setTextSize(model.floatingActionButton!!.actionTextSize.toFloat())
        tvTitleActionButton.setText(model.floatingActionButton!!.title)
        val titleTextColor = model.floatingActionButton!!.titleTextColor
        // A colour is applied only if CommonUtils.isValidColor accepts it, so an invalid string
        // leaves the layout's colour in place; parseColor takes forms such as "#000000".
        if (CommonUtils.isValidColor(titleTextColor!!)) {
            tvTitleActionButton.setTextColor(Color.parseColor(titleTextColor!!))
        }
        // Action button background color
        val backgroundColor = model.floatingActionButton!!.backgroundColor
        if (CommonUtils.isValidColor(backgroundColor!!)) {
            cvActionButton.setCardBackgroundColor(Color.parseColor(backgroundColor!!))
        }
    }

    /**
     * processLoadDataWebView shows the loading bar itself for the first load; after that, the
     * listener shows and hides it for every page.
     */
    private fun initData() {
        this.processLoadDataWebView()
        myWebview!!.setWebViewLoadingListener(object: MyWebView.WebViewLoadingListener {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                val parent = activity
                if (parent is IProcessLoadingBarWebView) {
                    parent.showLoadingBar()
                }
                // With no view, the loading bar is still shown but the viewport is left unchanged.
                view ?: return
                // use the wide viewport only for web and intent urls
                val scaleFitToScreen = url != null && (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("intent://"))
                view.settings.useWideViewPort = scaleFitToScreen
            }

            override fun onLoadingFinish(view: WebView?) {
                val parent = activity
                if (parent is IProcessLoadingBarWebView) {
                    parent.hideLoadingBar()
                }
            }

            // An intercepted link hides the button and records the flag, so canGoBackWebView can
            // restore the button on back.
            override fun onShouldOverrideUrlLoading(isShouldOverrideUrlLoading: Boolean, url: String) {
                setVisibilityActionButton(View.GONE)
                this@WebViewFragment.isShouldOverrideUrlLoading = isShouldOverrideUrlLoading
            }
        })
        myWebview!!.webChromeClient = mWebChromeClient
        myWebview!!.settings.javaScriptEnabled = true

        // Together with the wide viewport, overview mode zooms the page out to fit the screen
        // width.
        myWebview!!.settings.loadWithOverviewMode = true
        myWebview!!.settings.useWideViewPort = true
    }

    /**
     * Handles page file inputs by combining a camera capture and a content picker into one
     * chooser.
     */
    var mWebChromeClient: WebChromeClient = object : WebChromeClient() {

        // For Lollipop 5.0+ Devices
        @SuppressLint("InlinedApi")
        override fun onShowFileChooser(
                webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams): Boolean {
            val activity = context as Activity

            // From API 23, if storage or camera permission is missing, both are requested and
            // isAllowUploadPhoto blocks this attempt. Returning false means WebView does not wait
            // on filePathCallback.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        this@WebViewFragment.requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), FCR)
                        isAllowUploadPhoto = false
                    }
                } else {
                    this@WebViewFragment.requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), FCR)
                    isAllowUploadPhoto = false
                }
            }

            if (isAllowUploadPhoto) {
                // Double check that we don't have any existing callbacks
                if (mUMA != null) {
                    mUMA!!.onReceiveValue(null)
                }
                mUMA = filePathCallback
                var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The camera option is only prepared when some app can handle image capture.
                if (takePictureIntent!!.resolveActivity(this@WebViewFragment.activity!!.getPackageManager()) != null) {
                    var photoFile: File? = null
                    try {
                        photoFile = createImageFile()
                        takePictureIntent.putExtra("PhotoPath", mCM)
                    } catch (e: IOException) {
                        Log.e(TAG, "Image file creation failed", e)
                    }
                    // The camera writes to the new file and mCM keeps its "file:" Uri for
                    // onActivityResult; if no file was made, the camera option is dropped.
                    if (photoFile != null) {
                        mCM = "file:" + photoFile.absolutePath
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
                    } else {
                        takePictureIntent = null
                    }
                }
                // An openable picker that accepts any MIME type.
                var contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                contentSelectionIntent.type = "*/*"
                // An empty initial-intent array leaves only the content picker in the chooser.
                val intentArray: Array<Intent?> = when {
                    takePictureIntent != null -> arrayOf(takePictureIntent)
                    else -> arrayOf<Intent?>()
                }
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                // The result comes back to onActivityResult with FCR; returning true tells WebView
                // that mUMA will be answered.
                startActivityForResult(chooserIntent, FCR)
                return true
            }
            return false
        }

    }

    /**
     * Clicks are passed to the host activity only if it implements IActionButtonClickListener;
     * otherwise they do nothing.
     */
    private fun initListener(view: View) {
        val model = this.webViewFragmentModel
        model.floatingActionButton?.actionType
        /** implement click on action button */
        val cvActionButton = view.findViewById<CardView>(R.id.cvActionButton) ?: return
        cvActionButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                val it = activity
                if  (it is IActionButtonClickListener) {
                    it.onActionButtonClick()
                }
            }
        })
    }

    /**
     * Other loadDataType values, including the default -1, load nothing after the bar is shown.
     */
    private fun processLoadDataWebView() {
        val parent = activity
        if (parent is IProcessLoadingBarWebView) {
            parent.showLoadingBar()
        }
        when (webViewFragmentModel.loadDataType) {
            Constants.LoadDataType.LINK -> myWebview!!.loadUrl(webViewFragmentModel.url)
            // The HTML is loaded as UTF-8 text with no base URL.
            Constants.LoadDataType.DATA_STRING_HTML -> myWebview!!.loadDataWithBaseURL(null, webViewFragmentModel.dataHtml,
                    "text/html", "UTF-8", null)
            Constants.LoadDataType.PDF -> {
                val pdfUrl = webViewFragmentModel.url
                val googleDocs = "http://drive.google.com/viewerng/viewer?embedded=true&url="
                myWebview!!.loadUrl(googleDocs + Uri.encode(pdfUrl))
            }
            else -> {
            }

        }
    }

    /**
     * Builds a prefix such as "img_" plus a yyyyMMdd_HHmmss stamp plus "_". createTempFile adds
     * unique digits and ".jpg" in the public Pictures folder, and throws IOException if the file
     * cannot be made.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "img_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
        return imageFile
    }

    /**
     * If the bundle or the model is missing, the fragment falls back to the empty default model;
     * this runs before onCreateView reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        // read the model passed in the arguments
        if (bundle != null) {
            val model = bundle.getParcelable<WebViewFragmentModel>(ARG_PARA_WEB_VIEW_MODEL)
            webViewFragmentModel = model ?: WebViewFragmentModel()
        }
    }

}// Required empty public constructor
