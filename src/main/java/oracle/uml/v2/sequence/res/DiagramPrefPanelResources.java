package oracle.uml.v2.sequence.res;

import java.util.ListResourceBundle;

/**
 * Base (English) bundle for the lifeline display options tab and its panel. ResourcePicker
 * reads the panel's texts from it by component name.
 */
public class DiagramPrefPanelResources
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

  final static Object[][] contents = {
    {"DisplayOptions.text", "Display"},
    {"LifelineDisplayOptionsPanel.HintText.text",
      "Specify the diagram display properties of lifelines."},
    {"ShowSelector.text", "Show Lifeline Selector"},
    {"ShowSelector.mnemonic", "S"},
  };

  public static final String DISPLAYOPTIONS_TEXT = "DisplayOptions.text";
  public static final String LIFELINEDISPLAYOPTIONSPANEL_HINTTEXT_TEXT =
     "LifelineDisplayOptionsPanel.HintText.text";
  public static final String SHOWSELECTOR_TEXT = "ShowSelector.text";
  public static final String SHOWSELECTOR_MNEMONIC = "ShowSelector.mnemonic";
}
