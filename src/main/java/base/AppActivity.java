package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens (PinLockBaseActivity, form and file screens). It adds nothing
 * to AppCompatActivity: callers use only its fragment manager, strings, activity results and
 * isDestroyed().
 */
public class AppActivity extends AppCompatActivity {
}
