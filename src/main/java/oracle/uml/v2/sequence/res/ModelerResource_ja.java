/*
 * Japanese texts for the same keys as ModelerResource. Callers reach them through
 * ModelerResource.get or format, whose getBundle returns this class under a Japanese locale.
 */
package oracle.uml.v2.sequence.res;

import java.util.ListResourceBundle;

public class ModelerResource_ja extends ListResourceBundle {

    public Object[][] getContents() { return contents; }

    /**
     * The {0} placeholder is kept so that ModelerResource.format fills it the same way. A key
     * missing here falls back to the parent ModelerResource table.
     */
    static final Object[][] contents = {

        {"messageLabelUndoTask.text", "メッセージ・ラベルの編集"},
        {"oracle.uml.v2.sequence.sequenceSubMenu.text", "シーケンス"},
        {"oracle.uml.v2.sequence.sequenceSubMenu.mnemonic", "S"},
        {"occurrenceAfterStop.text", "警告: 停止後の実行発生{0}"},
        {"changeMessageSortNotSupported.text", "\"メッセージ・ソート\"プロパティの変更は現在サポートされていません"},
        {"changeMessageSortNotSupported.title", "サポートされていません"},
        };

    /**
     * These constants match those in ModelerResource, so either set names the same keys.
     */
    public static final String MESSAGELABELUNDOTASK_TEXT = "messageLabelUndoTask.text";
    public static final String ORACLE_UML_V2_SEQUENCE_SEQUENCESUBMENU_TEXT = "oracle.uml.v2.sequence.sequenceSubMenu.text";
    public static final String ORACLE_UML_V2_SEQUENCE_SEQUENCESUBMENU_MNEMONIC = "oracle.uml.v2.sequence.sequenceSubMenu.mnemonic";
    public static final String OCCURRENCEAFTERSTOP_TEXT = "occurrenceAfterStop.text";
    public static final String CHANGEMESSAGESORTNOTSUPPORTED_TEXT = "changeMessageSortNotSupported.text";
    public static final String CHANGEMESSAGESORTNOTSUPPORTED_TITLE = "changeMessageSortNotSupported.title";
}
