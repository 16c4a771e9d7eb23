/*
 * Japanese texts for every PreferenceResources key, chosen by PreferenceResources.getBundle under
 * a Japanese locale. It extends ListResourceBundle directly, so it has no static helpers of its
 * own.
 */
package oracle.uml.v2.sequence.res;

import java.util.ListResourceBundle;

public class PreferenceResources_ja extends ListResourceBundle {

    /**
     * Hands back the shared static table for ListResourceBundle to index.
     */
    public Object[][] getContents() { return contents; }

    /**
     * The rows use the same keys, in the same order, as the English table. Any key dropped here is
     * served from the parent PreferenceResources bundle instead.
     */
    static final Object[][] contents = {

        {"DisplayOptionHintText.text","このダイアグラムの要素またはダイアグラムの要素タイプに対する表示プロパティを指定します。"},
        {"secondaryColor.name.text","第2の色"},
        {"secondaryColor.description.text","図形の第2の色"},
        {"secondaryColor.helpId",""},
        {"lineStyle.name.text","線のスタイル"},
        {"lineStyle.description.text","図形の線のスタイル"},
        {"lineStyle.helpId",""},
        {"layoutLifelines.name.text","ライフラインのレイアウト"},
        {"layoutLifelines.description.text","ライフラインのレイアウト"},
        {"layoutLifelines.helpId",""},
        {"showSelector.name.text","セレクタの表示"},
        {"showSelector.description.text","ライフライン・セレクタを表示します"},
        {"showSelector.helpId",""},
    };

    /**
     * These constants duplicate those in PreferenceResources with equal values, so either class's
     * constants name the same keys.
     */
    public static final String DISPLAYOPTIONHINTTEXT_TEXT = "DisplayOptionHintText.text";
    public static final String SECONDARYCOLOR_NAME_TEXT = "secondaryColor.name.text";
    public static final String SECONDARYCOLOR_DESCRIPTION_TEXT = "secondaryColor.description.text";
    public static final String SECONDARYCOLOR_HELPID = "secondaryColor.helpId";
    public static final String LINESTYLE_NAME_TEXT = "lineStyle.name.text";
    public static final String LINESTYLE_DESCRIPTION_TEXT = "lineStyle.description.text";
    public static final String LINESTYLE_HELPID = "lineStyle.helpId";
    public static final String LAYOUTLIFELINES_NAME_TEXT = "layoutLifelines.name.text";
    public static final String LAYOUTLIFELINES_DESCRIPTION_TEXT = "layoutLifelines.description.text";
    public static final String LAYOUTLIFELINES_HELPID = "layoutLifelines.helpId";
    public static final String SHOWSELECTOR_NAME_TEXT = "showSelector.name.text";
    public static final String SHOWSELECTOR_DESCRIPTION_TEXT = "showSelector.description.text";
    public static final String SHOWSELECTOR_HELPID = "showSelector.helpId";


}
