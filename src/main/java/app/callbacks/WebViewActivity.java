/*
 * Home-style activity that reads a URL from the com.zalmevia.socrates.url extra and offers a close
 * menu item that finishes the screen. The close item is hidden each time the menu is prepared.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.R;

public class WebViewActivity extends HomeActivity {
    public String url;

    public Toolbar toolbar;
    public WebView webView;
    public ImageView logoView;
    public MenuItem closeMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // url stays null when the intent or its extras are missing.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                url = extras.getString("com.zalmevia.socrates.url");
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);

        closeMenuItem = menu.findItem(R.id.action_close);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu_p) {
        // closeMenuItem is set in onCreateOptionsMenu, which Android runs before
        // onPrepareOptionsMenu.
        closeMenuItem.setVisible(false);

        super.onPrepareOptionsMenu(menu_p);
        return true;
    }
}
