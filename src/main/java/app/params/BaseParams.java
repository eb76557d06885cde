/*
 * Holds the title given at construction; longMessage stays null until a caller assigns it.
 */
package app.params;

/**
 * Common part of a notification's parsed "params": the title shown in the tray and in the list,
 * and the optional long message ("long_msg"). The subclasses in app.notification add the fields
 * of each notification type.
 */
public class BaseParams {
    public String title;
    public String longMessage;

    public BaseParams(String title) {
        this.title = title;
    }
}
