/*
 * Menu entry types with numeric codes 0 to 19. byCode turns a code back into its type, and
 * toString gives the code in the default locale's number format.
 */
package app.model2;

import android.util.SparseArray;

import java.util.EnumSet;
import java.util.Locale;

public enum MenuItemType
{
    None(0),
    Skype(1),
    Help(2),
    Rewards(3),
    Checkin(4),
    Reader(5),
    Camera(6),
    Photos(7),
    Diary(8),
    WebLinks(9),
    Questionnaire(10),
    Docs(11),
    Chat(12),
    Email(13),
    Web(14),
    Submenu(15),
    Ext(16),
    PublicWeb(17),
    Video(18),
    LocalWeb(19);

    public static final SparseArray<MenuItemType> byCode;

    public int code;

    /**
     * An enum's static fields initialise after its constants, so byCode is filled here rather than
     * in the constructor.
     */
    static
    {
        byCode = new SparseArray<MenuItemType>();
        for (MenuItemType itemType : EnumSet.allOf(MenuItemType.class))
            byCode.put(itemType.code, itemType);
    }

    private MenuItemType(int code)
    {
        this.code = code;
    }

    @Override
    public final String toString()
    {
        return String.format(Locale.getDefault(), "%d", code);
    }

}
