/*
 * Shows a web page in a WebView, taking the URL and an optional user agent from the launching
 * intent's extras. MainWebViewClient routes each link: http(s) pages load in place, PDFs go to the
 * PDF activity, and other schemes go to an ACTION_VIEW intent. A page that opens a window gets a
 * single popup WebView inside the popup container; MainWebChromeClient creates it and removes it
 * again when the page closes it. The back, forward, stop and reload menu items are kept in sync by
 * page-load callbacks and onPrepareOptionsMenu. progressIndicator follows the main page and
 * progressBar follows the popup, and the lifecycle callbacks pause and resume both WebViews.
 */
package com.zalmevia.socrates

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.callbacks.ProfileClickListener
import app.ui2.DialogHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalmevia.socrates.api.AppPrefs
import app.util.NetworkUtils
import app.helpers.AppUtils
import logging.Logger
import java.util.Locale

class WebActivityNew : HomeActivity() {

    companion object {
        private const val DEFAULT_VALUE = 0
        /**
         * Lowercases before the suffix test, so "Report.PDF" matches. A query or fragment after
         * the name defeats it: "a.pdf?x=1" returns false. Null returns false.
         */
        private fun isPdfUrl(url: String?): Boolean {
            return url?.lowercase(Locale.getDefault())?.endsWith(".pdf") ?: false
        }

        private fun isHttpUrl(url: String?): Boolean {
            if (url == null) return false
            val lowerUrl = url.lowercase(Locale.getDefault())
            return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")
        }
    }

    /**
     * Main browser view, set in onCreate; the callbacks and lifecycle methods below dereference it
     * with !!.
     */
    @JvmField var webView: WebView? = null
    /**
     * There is at most one popup; null means none is open. It is set in onCreateWindow and cleared
     * in onCloseWindow.
     */
    private var popupWebView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var popupContainer: LinearLayout? = null
    private var closePopupButton: ImageButton? = null
    private var currentUrl = "about:blank"
    /**
     * The four menu items stay null until onCreateOptionsMenu runs, so every caller checks them
     * for null first.
     */
    private var backMenuItem: MenuItem? = null
    private var forwardMenuItem: MenuItem? = null
    private var reloadMenuItem: MenuItem? = null
    private var stopMenuItem: MenuItem? = null
    private var toolbar: Toolbar? = null

    /**
     * Follows the main page's load progress; progressBar follows the popup's.
     */
    private var progressIndicator: ProgressBar? = null

    /**
     * Both clients keep a reference to this activity and write straight into its fields.
     */
    private val pageClient = MainWebViewClient(this)
    @JvmField val chromeClient = MainWebChromeClient(this)

    private val requestHeaders: Map<String, String> = mutableMapOf()
    private var userAgent: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(1)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_activity)
        val arguments = intent?.extras
        // When the extra is missing the page starts blank.
        currentUrl = arguments?.getString("com.zalmevia.socrates.url") ?: "about:blank"
        // When this is null the WebView keeps its default user agent.
        userAgent = arguments?.getString("com.zalmevia.socrates.user_agent")

        this.webView = findViewById(R.id.web_view)
        webView!!.webViewClient = pageClient
        webView!!.webChromeClient = chromeClient
        webView!!.settings.javaScriptEnabled = true
        // Together with multiple-window support, this lets script calls like window.open reach
        // MainWebChromeClient.onCreateWindow.
        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        webView!!.settings.setSupportMultipleWindows(true)
        webView!!.settings.setGeolocationEnabled(true)
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.databaseEnabled = true
        webView!!.settings.allowFileAccess = false
        webView!!.settings.builtInZoomControls = false
        webView!!.requestFocusFromTouch()

        if (userAgent != null) {
            webView!!.settings.userAgentString = userAgent
        }

        webView!!.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // When offline, cached copies are used even if stale. When online, the cache, including
        // its disk files, is cleared so the page is fetched fresh.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // no internet. look in cache for resources
            webView!!.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        } else {
            webView!!.clearCache(true)
        }
        webView?.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)

        this.popupContainer = findViewById(R.id.popup_container)
        this.progressBar = findViewById(R.id.progress_bar)



        // Before Android M the bar is stretched vertically to make it thicker; the same is done
        // for progressIndicator below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            progressBar?.scaleY = 4f
        }

        this.closePopupButton = popupContainer!!.findViewById(R.id.close_popup_button)
        // onBackPressed fires this button through performClick when the popup has no history left.
        closePopupButton!!.setOnClickListener(ProfileClickListener(3,this))

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.toolbar = toolbar
        setSupportActionBar(toolbar)
        
        val titleTxt = ""

        configureToolbar(toolbar,titleTxt)

        val profileImageView: ImageView = findViewById(R.id.logo)

        val profileUrl = AppPrefs.getUserLogo(this)

        // The logo is requested only when a URL is stored. The catch covers only exceptions thrown
        // while the request is being built.
        if (!profileUrl.isNullOrEmpty()) {
            try {
                Glide.with(this)
                    .load(AppUtils.toAbsoluteUrl(profileUrl!!)) //attempt to load the user logo
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                    .into(profileImageView)
            } catch (ignored: Exception) {
                //use the default logo in the drawable directory
                profileImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.default_avatar
                    )
                )
            }
        }

        /* progress indicator */
        progressIndicator = findViewById(R.id.progress_indicator)
        // Matches the 0–100 range that WebChromeClient.onProgressChanged reports.
        progressIndicator?.max = 100

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            progressIndicator?.scaleY = 4f
        }

        // Loads last, after the clients and settings are in place, so the first page already goes
        // through them.
        webView?.loadUrl(currentUrl)
    }

    /**
     * Calls the parent's onBackPressed directly, which skips the popup and history handling in
     * this class's own onBackPressed.
     */
    override fun goBack() {
        super.onBackPressed()
    }

    /**
     * Does nothing until all four items exist. Locals are used so the null checks smart-cast. With
     * no WebView, navigation items are disabled and stop and reload are hidden.
     */
    private fun updateMenuState() {
        val stopMenuItem = this.stopMenuItem
        val reloadMenuItem = this.reloadMenuItem
        val forwardMenuItem = this.forwardMenuItem
        val backMenuItem = this.backMenuItem
        if (stopMenuItem != null &&
            reloadMenuItem != null &&
            forwardMenuItem != null &&
            backMenuItem != null
        ) {
            val webView = this.webView
            if (null != webView) {
                forwardMenuItem.isEnabled = webView.canGoForward()
                backMenuItem.isEnabled = webView.canGoBack()
            } else {
                backMenuItem.isEnabled = false
                forwardMenuItem.isEnabled = false
                reloadMenuItem.isVisible = false
                stopMenuItem.isVisible = false
            }
        }
    }

    class MainWebViewClient(private val activity: WebActivityNew) :
        WebViewClient() {
        /**
         * Refreshes back and forward first, then swaps the stop item for reload now that loading
         * is done.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            activity.updateMenuState()
            val stopMenuItem = activity.stopMenuItem
            val reloadMenuItem = activity.reloadMenuItem
            if (stopMenuItem != null && reloadMenuItem != null) {
                stopMenuItem.isVisible = false
                reloadMenuItem.isVisible = true
            }
        }

        /**
         * Resets the indicator to 0 and shows it, and shows stop in place of reload until
         * onPageFinished swaps them back.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            activity.progressIndicator?.progress = DEFAULT_VALUE
            activity.progressIndicator?.visibility = View.VISIBLE

            val stopMenuItem = activity.stopMenuItem
            val reloadMenuItem = activity.reloadMenuItem
            if (stopMenuItem != null && reloadMenuItem != null) {
                stopMenuItem.isVisible = true
                reloadMenuItem.isVisible = false
            }
        }

        override fun shouldOverrideUrlLoading(
            webView: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val targetUrl = request?.url.toString()
            if (isHttpUrl(targetUrl)) {
                if (isPdfUrl(targetUrl)) {
                    // Handle PDF URLs with the PDF viewer
                    val intent = Intent(activity, SocratesPDFActivity_::class.java)
                    intent.putExtra("com.zalmevia.socrates.url", targetUrl)
                    activity.startActivityAnimated(intent)
                } else {
                    // Handle non-PDF URLs by loading them in the WebView
                    webView?.loadUrl(targetUrl)
                }
            } else {
                // Handle non-HTTP URLs by creating an intent
                try {
                    val uri = Uri.parse(targetUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Throws when no app handles the URI; the catch logs it and the click is
                    // dropped.
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Logger.warn("Socrates::WebActivityNew","Webview Error:${e.message}")
                }
            }
            return true
        }

        /**
         * The progress dialog is dismissed for every error. Only main-frame errors or a null
         * request go on to navigate back, or to a blank page, and then show the offline alert.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            DialogHelper.dismissProgressDialog(activity)
            // A null request makes this comparison false, so it is handled like a main-frame
            // error.
            if (request?.isForMainFrame == false) return

            // Handle back navigation based on canGoBack()
            if (view!!.canGoBack()) {
                view.goBack() // Navigate back in the webview history
            } else {
                view.loadUrl("about:blank") // Load a blank page if there's no back history
            }

            // Check network availability and show an alert if needed
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                DialogHelper.showAlertWithButton(
                    activity,
                    301,
                    activity.resources.getString(R.string.no_internet_connection_),
                    activity.resources.getString(R.string.no_internet_connection_description),
                    activity.resources.getString(R.string.ok_)
                ) // Display the alert
            }
        }
    }

    class MainWebChromeClient(private val activity: WebActivityNew) :
        WebChromeClient() {

        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            return super.onConsoleMessage(message)
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        /**
         * Takes the popup out of the container before destroying it. Nulling the field lets the
         * next onCreateWindow build a fresh popup, and focus returns to the main view.
         */
        override fun onCloseWindow(p0: WebView?) {
            this.activity.popupContainer!!.removeView(this.activity.popupWebView)
            try {
                this.activity.popupWebView?.clearCache(true)
                this.activity.popupWebView?.destroy()
            } catch (e: Exception) {
                Logger.error("Socrates::WebActivityNew",e)
            }
            this.activity.popupContainer!!.visibility = View.INVISIBLE
            this.activity.popupWebView = null
            this.activity.webView!!.requestFocus()
            super.onCloseWindow(p0)
        }

        @SuppressLint("SetJavaScriptEnabled")
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            // requestFocusNodeHref fills the message's data with the focused link under the key
            // "url". When there is none, subViewUrl is null and the PDF branch is skipped.
            val trippedUrl = view.handler.obtainMessage()
            view.requestFocusNodeHref(trippedUrl)
            val subViewUrl = trippedUrl.data.getString("url")

            // For a PDF link the window request is satisfied by launching the PDF activity;
            // resultMsg is never sent, so no popup is created.
            if (isHttpUrl(subViewUrl) && isPdfUrl(subViewUrl)) {
                // Handle PDF URLs with the PDF viewer
                val intent = Intent(activity, SocratesPDFActivity_::class.java)
                intent.putExtra("com.zalmevia.socrates.url", subViewUrl)
                activity.startActivityAnimated(intent)
                return true
            }

            // Only one popup at a time: when one already exists, returning false declines the new
            // window.
            if (this.activity.popupWebView == null) {
                val subWebView = WebView(activity)
                // The popup reports to progressBar rather than progressIndicator and cannot open
                // further windows of its own.
                subWebView.webChromeClient = ProgressChromeClient(activity)
                subWebView.settings.javaScriptEnabled = true
                subWebView.settings.javaScriptCanOpenWindowsAutomatically = false
                subWebView.settings.setSupportMultipleWindows(false)
                subWebView.webViewClient = SubviewWebViewClient(activity)

                this.activity.popupWebView = subWebView
                // -1 is MATCH_PARENT, so the popup fills the container.
                this.activity.popupContainer!!.addView(subWebView, LinearLayout.LayoutParams(-1, -1))
                this.activity.popupContainer!!.visibility = View.VISIBLE
                subWebView.requestFocus()

                // The transport gives the new view to the engine, and sendToTarget must come after
                // it so the window's content loads into that view.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = this.activity.popupWebView
                resultMsg.sendToTarget()

                return true
            }

            return false
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            activity.progressIndicator?.progress = newProgress
            
            // At 100 the indicator is hidden after a 1000 ms delay instead of at once.
            if (newProgress == 100) {
                activity.progressIndicator!!.postDelayed({
                    activity.progressIndicator?.visibility = View.GONE
                }, 1000)
            }

            super.onProgressChanged(view, newProgress)
        }

    }

    class ProgressChromeClient(private val activity: WebActivityNew) :
        WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
           
            // Same scheme as the main client, but it drives progressBar and hides it with
            // INVISIBLE, which keeps its layout space.
            activity.progressBar?.progress = newProgress
            
            if (newProgress == 100) {
                activity.progressBar!!.postDelayed({
                    activity.progressBar?.visibility = View.INVISIBLE
                }, 1000)
            }

            super.onProgressChanged(view, newProgress)
        }
    }

    class SubviewWebViewClient(private val activity: WebActivityNew) :
        WebViewClient() {
        /**
         * Resets and shows progressBar whenever a popup page begins loading.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            activity.progressBar?.progress = DEFAULT_VALUE
            activity.progressBar?.visibility = View.VISIBLE
        }

        /**
         * http(s) links stay inside the popup by returning false. Any other scheme is logged and
         * blocked, and never passed to another app, unlike the main client.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (isHttpUrl(url)) {
                return false
            }

            Logger.debug("Socrates::WebActivityNew","subview overriding loading url:$url")

            return true
        }
    }

    /**
     * Back is tried in this order: popup history, closing the popup, main history, and only then
     * the parent's handling.
     */
    @SuppressLint("GestureBackNavigation")
    override fun onBackPressed() {
        val popupWebView = this.popupWebView
        if (popupWebView != null) {
            if (popupWebView.canGoBack()) {
                popupWebView.goBack()
                return
            } else {
                closePopupButton!!.performClick()
                return
            }
        } else {
            val webView = this.webView!!
            if (webView.canGoBack()) {
                webView.goBack()
                return
            }
        }

        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.webview_menu, menu)

        this.backMenuItem = menu.findItem(R.id.action_back)
        this.forwardMenuItem = menu.findItem(R.id.action_forward)
        // Starts with stop visible and reload hidden, because onCreate has already begun loading.
        this.stopMenuItem = menu.findItem(R.id.action_stop)?.also {
            it.isVisible = true
        }
        this.reloadMenuItem = menu.findItem(R.id.action_reload)?.also {
            it.isVisible = false
        }
        return true
    }

    /**
     * Every branch falls through to the parent's result. Reload swaps stop and reload at once
     * instead of waiting for onPageStarted.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_back -> {
                if (webView!!.canGoBack()) {
                    webView!!.goBack()
                }
            }

            R.id.action_forward -> {
                if (webView!!.canGoForward()) {
                    webView!!.goForward()
                }
            }

            R.id.action_stop -> {
                webView!!.stopLoading()
            }

            R.id.action_reload -> {
                webView!!.reload()
                this.reloadMenuItem?.isVisible = false
                this.stopMenuItem?.isVisible = true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Refreshes back and forward enablement each time the menu is about to show.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        this.updateMenuState()
        super.onPrepareOptionsMenu(menu)
        return true
    }

    /**
     * Resumes both WebViews. The popup, when open, asks for focus last, so it ends up holding
     * focus.
     */
    override fun onStart() {
        super.onStart()
        this.webView!!.onResume()
        this.webView!!.requestFocus()
        this.popupWebView?.onResume()
        this.popupWebView?.requestFocus()
    }

    /**
     * Pauses the WebViews before the parent's onStop runs.
     */
    override fun onStop() {
        this.webView!!.onPause()
        this.popupWebView?.onPause()
        super.onStop()
    }
    
}
