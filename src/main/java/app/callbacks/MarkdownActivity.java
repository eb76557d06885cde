/*
 * Screen that reads optional markdown text and a title from the intent that started it and stores
 * them in fields. A field stays null when its extra is absent.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mukesh.MarkdownView;

import com.zalmevia.socrates.HomeActivity;

public class MarkdownActivity extends HomeActivity {

    public TextView titleView;
    public Toolbar toolbar;

    public MarkdownView markdownView;

    public String markdownTitle;
    public String markdownData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Each extra is checked separately, so the data can be present without the title and the
        // title without the data.
        if (intent.hasExtra("com.zalmevia.socrates.markdown_data")) {
            this.markdownData =
                    intent.getStringExtra("com.zalmevia.socrates.markdown_data");
        }

        if (intent.hasExtra("com.zalmevia.socrates.markdown_title")) {
            // The title is stored as given; nothing here places it in the view or toolbar.
            this.markdownTitle =
                    intent.getStringExtra("com.zalmevia.socrates.markdown_title");
        }
    }
}
