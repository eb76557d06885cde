/*
 * Page-loading client for the web view screen. As pages start and finish, it resets the progress
 * bar and swaps the stop and reload menu items. It recovers from load errors by going back or
 * blanking the view. It also decides where each clicked URL opens: non-web schemes go to an
 * outside app, links ending in .pdf go to the PDF screen, and other web links load in the same
 * view.
 */
package app.callbacks;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui2.DialogHelper;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.SocratesPDFActivity_;
import com.zalmevia.socrates.WebViewActivity;
import logging.Logger;
import app.util.NetworkUtils;

public class SocratesWebViewClient
        extends WebViewClient
{
    private final WebViewActivity webActivity;

    public SocratesWebViewClient(WebViewActivity activity)
    {
        super();
        webActivity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon)
    {
        super.onPageStarted(view, url, icon);

        webActivity.progressBar.setProgress(0);
        webActivity.progressBar.setVisibility(View.VISIBLE);

        // The toggle is skipped unless both menu items are set.
        if(webActivity.stopItem != null &&
                webActivity.reloadItem != null)
        {
            webActivity.stopItem.setVisible(true);
            webActivity.reloadItem.setVisible(false);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);

        webActivity.updateNavigationButtons();

        if(webActivity.stopItem != null &&
                webActivity.reloadItem != null)
        {
            webActivity.stopItem.setVisible(false);
            webActivity.reloadItem.setVisible(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);

        DialogHelper.dismissProgressDialog(webActivity);

        // Going back restores the previous page; with no history the view is cleared to
        // about:blank.
        if(view.canGoBack())
            view.goBack();
        else
            view.loadUrl("about:blank");

        // Show network error if necessary
        if(!NetworkUtils.isNetworkAvailable(webActivity))
        {
            // The offline alert uses dialog id 301 and appears only when no network is available;
            // other errors get no message.
            DialogHelper.showAlertWithButton(webActivity,
                    301,
                    webActivity.getResources().getString(
                            R.string.nework_not_available),
                    webActivity.getResources().getString(
                            R.string.network_unavailable_message),
                    webActivity.getResources().getString(
                            R.string.dialog_ok));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view,
                                WebResourceRequest request,
                                WebResourceError error)
    {
        // The base implementation forwards main-frame errors to the four-argument overload above,
        // so its recovery still runs for them on newer API levels.
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if(!url.toLowerCase().startsWith("http://") &&
                !url.toLowerCase().startsWith("https://"))
        {
            // An intent no app can handle throws, and the error is only logged.
            try
            {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                webActivity.startActivity(intent);
            }
            catch(Exception e)
            {
                Logger.error(WebViewActivity.TAG,
                        "Webview Error:" + e.getMessage());
            }
        }
        else
        {
            // Launch new activity for pdf files
            if(url.toLowerCase().endsWith(".pdf"))
            {
                Intent intent = new Intent(webActivity,
                        SocratesPDFActivity_.class);
                intent.putExtra("com.zalmevia.socrates.url", url);
                webActivity.startActivityAnimated(intent);
            }
            else
            {
                view.loadUrl(url);
            }
        }

        // Need to return true to prevent the WebView from loading the url itself
        return true;
    }
}
