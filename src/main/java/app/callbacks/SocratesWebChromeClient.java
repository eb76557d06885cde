/*
 * Chrome client for the web view screen that drives the activity's progress bar and asks the user
 * before sharing location with a page. It also routes new-window requests: a page opening a window
 * gets the layout's popup web view. That view cancels its own loading and hands the first URL it
 * sees to a separate popup activity.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui2.DialogHelper;
import com.zalmevia.socrates.PopupActivity_;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.WebViewActivity;
import logging.Logger;

public class SocratesWebChromeClient
        extends WebChromeClient
{
    private final WebViewActivity webActivity;

    public SocratesWebChromeClient(WebViewActivity activity)
    {
        super();
        webActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        webActivity.progressBar.setProgress(newProgress);

        // At 100 the bar stays visible for one second and then becomes invisible;
        // SocratesWebViewClient.onPageStarted makes it visible again for the next load.
        if(newProgress == 100)
        {
            // Hide progress bar after a second
            webActivity.progressBar.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    webActivity.progressBar.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback)
    {
        // Ask the user before sharing the device location with the page
        new AlertDialog.Builder(webActivity)
                .setMessage(origin + " wants to use your device's location.")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The third argument false means the WebView does not remember the answer,
                        // so the same origin is asked again on its next request.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("Deny", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        // Dismissing the dialog without a button counts as a denial, so the page
                        // still gets an answer.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url,
                                    String message, JsResult result)
    {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg)
    {
        Logger.debug(WebViewActivity.TAG, "onCreateWindow isDialog=" + isDialog+
                " isUserGesture="+isUserGesture);

        // The popup view must exist in the activity's layout; the same view serves as the new
        // window for every request.
        final WebView popupWebView = (WebView) webActivity.findViewById(R.id.pop_view);

        popupWebView.setWebViewClient(new WebViewClient() {
            // Each onCreateWindow call installs a new client, so this flag resets per request and
            // limits each request to one launch.
            private boolean started;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Loading is stopped on every page start; the page is shown by PopupActivity_
                // instead.
                view.stopLoading();
                if (started) {
                    return;
                }
                started = true;
                DialogHelper.dismissProgressDialog(webActivity);

                Intent intent = new Intent(webActivity,
                        PopupActivity_.class);
                intent.putExtra("com.zalmevia.socrates.url", url);
                webActivity.startActivity(intent);

                Logger.debug(WebViewActivity.TAG, "onPageStarted before destroy");
            }
        });

        // The transport in the message is how WebView receives the new window; sending the message
        // completes the handoff, and returning true tells WebView a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(popupWebView);
        resultMsg.sendToTarget();

        return true;
    }

    @Override
    public void onCloseWindow(WebView view)
    {
        Logger.debug(WebViewActivity.TAG, "onCloseWindow");
        super.onCloseWindow(view);
    }
}
