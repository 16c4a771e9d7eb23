/*
 * Japanese texts for the sequence-diagram extension, kept in a ListResourceBundle. getContents
 * hands the key/value table to the base class, which builds its lookup map from it. The public
 * String constants let callers name the same keys without typing literals.
 * ResourceBundle.getBundle picks this class by its _ja suffix when a Japanese locale is requested,
 * and getString on a key absent here falls through to the bundle's parent, if one is set.
 */
package oracle.uml.v2.sequence.res;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; handleGetObject, getKeys and the lookup map all come from
 * ListResourceBundle.
 */
public class ExtensionResources_ja extends ListResourceBundle{

    /**
     * Returns the shared static table itself, not a copy; ListResourceBundle reads it when it
     * first looks up a key, so edits to the array after that are not seen.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Each row is {key, value}, and the trailing comma inside a row is legal Java that still gives
     * a two-element row. A null key or value makes ListResourceBundle throw NullPointerException
     * when it loads the table, and if a key appears twice the later row wins. getString throws
     * ClassCastException on any value that is not a String.
     */
    static final Object[][] contents = {

       { "EXTENSION_NAME", "UML v2シーケンス図", },
       { "EXTENSION_OWNER", "Oracle", },
       { "EXTENSION_DESCRIPTION", "Unified Modeling Languageシーケンス図", },
       { "uml.sequence_diagram.basename", "Sequence Diagram", },
       { "uml.sequence_diagram.name", "シーケンス図", },

       {"uml.sequence_diagram.description",
                "「シーケンス図の作成」ダイアログを開いて、新規ダイアグラムの名前とパッケージを定義します。シーケンス図を使用して、ライフライン、起動、およびこれらの間の関係を視覚的に作成します。\n\nこのオプションを有効にするには、アプリケーション・ナビゲータでプロジェクトまたはプロジェクト内のファイルを選択する必要があります。",
       },

       { "uml.sequence_preference_group.name", "シーケンス", },
       { "uml.lifeline_preference_item.name",  "ライフライン", },
       { "uml.message_preference_item.name",   "メッセージ", },

       { "uml.palette.sequence.shortLabel",  "シーケンス" },
       { "uml.palette.components.shortLabel",  "コンポーネント", },

       { "uml.palette.annotations.shortLabel",  "ダイアグラムの注釈", },


        { "uml.palette.messageAsync.shortLabel", "非同期メッセージ", },
        { "uml.palette.messageAsync.longLabel", "非同期メッセージ", },


        { "uml.palette.messageSync.shortLabel", "メッセージ", },
        { "uml.palette.messageSync.longLabel", "メッセージ", },

        { "uml.palette.messageStop.shortLabel", "メッセージの停止または破棄", },
        { "uml.palette.messageStop.longLabel", "メッセージの停止または破棄", },

        { "uml.palette.messageCreate.shortLabel", "作成メッセージ", },
        { "uml.palette.messageCreate.longLabel", "作成メッセージ", },

        { "uml.palette.messageReturn.shortLabel", "戻る", },
        { "uml.palette.messageReturn.longLabel", "戻りメッセージ", },

        { "uml.palette.lifeline.shortLabel", "オブジェクト・ライフライン", },
        { "uml.palette.lifeline.longLabel", "オブジェクト・ライフライン", },


       { "dif.palette.note.shortLabel",  "ノート", },
       { "dif.palette.note.longLabel",  "ダイアグラムに注釈を付けます", },

       { "dif.palette.urllink.shortLabel",  "リンク", },
       { "dif.palette.urllink.longLabel",  "別のダイアグラムまたはURLにリンクします", },

       { "dif.palette.attachment.shortLabel",  "添付", },
       { "dif.palette.attachment.longLabel",  "ノートを他の要素に添付します", },

       { "dif.palette.group.shortLabel",  "グループ", },
       { "dif.palette.group.longLabel",  "コンテナ内の他の要素をグループ化します", },

	};

    /**
     * The constants below repeat the first column of contents. A constant and its row must change
     * together, or getString on the constant throws MissingResourceException.
     */
    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
    public static final String EXTENSION_DESCRIPTION = "EXTENSION_DESCRIPTION";
    public static final String UML_SEQUENCE_DIAGRAM_BASENAME = "uml.sequence_diagram.basename";
    public static final String UML_SEQUENCE_DIAGRAM_NAME = "uml.sequence_diagram.name";
    public static final String UML_SEQUENCE_DIAGRAM_DESCRIPTION = "uml.sequence_diagram.description";

    /**
     * Labels for the sequence preference group and for its lifeline and message items.
     */
    public static final String UML_SEQUENCE_PREFERENCE_GROUP_NAME = "uml.sequence_preference_group.name";
    public static final String UML_LIFELINE_PREFERENCE_ITEM_NAME = "uml.lifeline_preference_item.name";
    public static final String UML_MESSAGE_PREFERENCE_ITEM_NAME = "uml.message_preference_item.name";


       /**
        * These three palette keys have only a short label; contents has no longLabel row for them.
        */
       public static final String UML_PALETTE_SEQUENCE_SHORTLABEL = "uml.palette.sequence.shortLabel";
       public static final String UML_PALETTE_COMPONENTS_SHORTLABEL = "uml.palette.components.shortLabel";

       public static final String UML_PALETTE_ANNOTATIONS_SHORTLABEL = "uml.palette.annotations.shortLabel";


    /**
     * Each message and lifeline palette tool has a short and a long label key. For messageReturn
     * the two values differ, and for the others they match.
     */
    public static final String UML_PALETTE_MESSAGEASYNC_SHORTLABEL = "uml.palette.messageAsync.shortLabel";
    public static final String UML_PALETTE_MESSAGEASYNC_LONGLABEL = "uml.palette.messageAsync.longLabel";
    public static final String UML_PALETTE_MESSAGESYNC_SHORTLABEL = "uml.palette.messageSync.shortLabel";
    public static final String UML_PALETTE_MESSAGESYNC_LONGLABEL = "uml.palette.messageSync.longLabel";
    public static final String UML_PALETTE_MESSAGESTOP_SHORTLABEL = "uml.palette.messageStop.shortLabel";
    public static final String UML_PALETTE_MESSAGESTOP_LONGLABEL = "uml.palette.messageStop.longLabel";
    public static final String UML_PALETTE_MESSAGECREATE_SHORTLABEL = "uml.palette.messageCreate.shortLabel";
    public static final String UML_PALETTE_MESSAGECREATE_LONGLABEL = "uml.palette.messageCreate.longLabel";
    public static final String UML_PALETTE_MESSAGERETURN_SHORTLABEL = "uml.palette.messageReturn.shortLabel";
    public static final String UML_PALETTE_MESSAGERETURN_LONGLABEL = "uml.palette.messageReturn.longLabel";
    public static final String UML_PALETTE_LIFELINE_SHORTLABEL = "uml.palette.lifeline.shortLabel";
    public static final String UML_PALETTE_LIFELINE_LONGLABEL = "uml.palette.lifeline.longLabel";

    /**
     * Keys with the dif prefix cover the note, link, attachment and group entries, again as one
     * short and one long label each.
     */
    public static final String DIF_PALETTE_NOTE_SHORTLABEL = "dif.palette.note.shortLabel";
    public static final String DIF_PALETTE_NOTE_LONGLABEL = "dif.palette.note.longLabel";
    public static final String DIF_PALETTE_URLLINK_SHORTLABEL = "dif.palette.urllink.shortLabel";
    public static final String DIF_PALETTE_URLLINK_LONGLABEL = "dif.palette.urllink.longLabel";
    public static final String DIF_PALETTE_ATTACHMENT_SHORTLABEL = "dif.palette.attachment.shortLabel";
    public static final String DIF_PALETTE_ATTACHMENT_LONGLABEL = "dif.palette.attachment.longLabel";
    public static final String DIF_PALETTE_GROUP_SHORTLABEL = "dif.palette.group.shortLabel";
    public static final String DIF_PALETTE_GROUP_LONGLABEL = "dif.palette.group.longLabel";
}
