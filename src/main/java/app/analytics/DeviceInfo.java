/*
 * Works out the device's time zone offset and locale once during initialization and caches them
 * for later getters, which first check that initialization happened. It also checks once whether
 * the com.google.android.gms package is installed and keeps the answer in a Boolean, where null
 * means not yet checked.
 */
package app.analytics;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeviceInfo extends InitializableComponent {
    public AccountManager accountManager;
    public Boolean accountManagerChecked;
    public Boolean gmsInstalled;
    public long lastCheckedTime;
    public String locale;
    public long timezoneOffset;

    public DeviceInfo(MeasurementConfig config) {
        super(config);
    }

    @Override // app.analytics.InitializableComponent
    public final boolean onInitialize() {
        Calendar calendar = Calendar.getInstance();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // ZONE_OFFSET plus DST_OFFSET gives the total offset in milliseconds, converted to whole
        // minutes; for example, UTC+5:30 with no daylight saving is 19,800,000 ms, which gives
        // 330.
        this.timezoneOffset = timeUnit.convert(calendar.get(15) + calendar.get(16), TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        Locale locale2 = Locale.ENGLISH;
        // Both parts are lowercased with the English locale so the result does not depend on the
        // device's own case rules; for example, en and US become "en-us".
        String lowerCase = language.toLowerCase(locale2);
        String lowerCase2 = locale.getCountry().toLowerCase(locale2);
        int capacity = androidx.appcompat.widget.b0_2.e(lowerCase2, androidx.appcompat.widget.b0_2.e(lowerCase, 1));
        this.locale = new StringBuilder(capacity).append(lowerCase).append("-").append(lowerCase2).toString();
        return false;
    }

    public final long getTimezoneOffset() {
        checkInitialized();
        return this.timezoneOffset;
    }

    public final String getLocale() {
        checkInitialized();
        return this.locale;
    }

    public final long getLastCheckedTime() {
        checkThread();
        return this.lastCheckedTime;
    }

    public final boolean isGmsInstalled(Context context) {
        // The lookup runs only on the first call; later calls return the cached answer without the
        // thread check.
        if (this.gmsInstalled == null) {
            checkCallerThread();
            // Starting from false means a null PackageManager or a NameNotFoundException leaves
            // the answer as not installed.
            this.gmsInstalled = false;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    packageManager.getPackageInfo("com.google.android.gms", 128);
                    this.gmsInstalled = true;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return this.gmsInstalled;
    }
}
