/*
 * Japanese strings for the lifeline display-options preference panel: a heading, a hint sentence,
 * and the ShowSelector label with its mnemonic. Each key is also named by a constant below.
 */
package oracle.uml.v2.sequence.res;

import java.util.ListResourceBundle;

public class DiagramPrefPanelResources_ja
  extends ListResourceBundle
{
  /**
   * Method to return the contents.
   * @return contents array
   */
  public  Object[][] getContents()
  {
    return contents;
  }

  /**
   * Any key absent here falls back to the base bundle through the parent chain.
   */
  final static Object[][] contents = {
    {"DisplayOptions.text", "表示"},
    {"LifelineDisplayOptionsPanel.HintText.text", 
      "ライフラインのダイアグラム表示プロパティを指定します。"},
    {"ShowSelector.text", "ライフライン・セレクタの表示"},
    {"ShowSelector.mnemonic", "P"},
  };
  
  public static final String DISPLAYOPTIONS_TEXT = "DisplayOptions.text";
  public static final String LIFELINEDISPLAYOPTIONSPANEL_HINTTEXT_TEXT = 
     "LifelineDisplayOptionsPanel.HintText.text";
  public static final String SHOWSELECTOR_TEXT = "ShowSelector.text";
  public static final String SHOWSELECTOR_MNEMONIC = "ShowSelector.mnemonic";
}
