/*
 * Names the single tracker key, APP_TRACKER, as an enum constant.
 */
package app.model2;

public enum TrackerKey
{
    APP_TRACKER
}
