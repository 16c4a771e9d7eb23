// Stand-in for the host's colour and font tab: one field for each graphical preference of the page's group.
package oracle.modeler.preference.ui.shape;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceStore;
import oracle.diagram.framework.preference.Preferences;
import oracle.modeler.preference.ui.PanelContentHandler;

public class ColorFontOptions extends PanelContentHandler {
    private final PreferenceDefinition extra;
    private final Map<PreferenceDefinition, JTextField> fields = new LinkedHashMap<PreferenceDefinition, JTextField>();
    private JPanel panel;

    public ColorFontOptions() {
        this(null);
    }

    public ColorFontOptions(PreferenceDefinition extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return "Color/Font";
    }

    public JComponent createComponent() {
        panel = new JPanel(new GridLayout(0, 2));
        panel.setName("ColorFontOptions");
        fields.clear();
        return panel;
    }

    public void load(PreferenceStore store) {
        if (fields.isEmpty()) {
            List<PreferenceDefinition> defs = new ArrayList<PreferenceDefinition>();
            for (PreferenceDefinition def : store.getDefinitions()) {
                if (Preferences.GRAPHICAL_GROUP.equals(def.getGroup()) && def != extra) {
                    defs.add(def);
                }
            }
            if (extra != null) {
                defs.add(extra);
            }
            for (PreferenceDefinition def : defs) {
                JTextField field = new JTextField();
                field.setName(def.getKey());
                panel.add(new JLabel(def.getName()));
                panel.add(field);
                fields.put(def, field);
            }
        }
        for (Map.Entry<PreferenceDefinition, JTextField> e : fields.entrySet()) {
            e.getValue().setText(text(store.getPreferenceValue(e.getKey())));
        }
    }

    public void save(PreferenceStore store) {
        for (Map.Entry<PreferenceDefinition, JTextField> e : fields.entrySet()) {
            PreferenceDefinition def = e.getKey();
            String s = e.getValue().getText().trim();
            if (def.getValueClass() == Color.class) {
                store.setPreferenceValue(def, Color.decode(s));
            } else if (def.getValueClass() == Integer.class) {
                store.setPreferenceValue(def, Integer.valueOf(s));
            } else if (def.getValueClass() == Font.class) {
                store.setPreferenceValue(def, Font.decode(s));
            }
        }
    }

    private static String text(Object value) {
        if (value instanceof Color) {
            return String.format("#%06X", ((Color) value).getRGB() & 0xFFFFFF);
        } else if (value instanceof Font) {
            Font f = (Font) value;
            return f.getFamily() + "-" + (f.isBold() ? "bold" : "plain") + "-" + f.getSize();
        }
        return String.valueOf(value);
    }
}
