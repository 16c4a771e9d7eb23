// Stand-in for the host's row-and-column layout builder (grid bag based).
package oracle.javatools.columnlayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;

/**
 * Collects components with grid bag constraints at a running cell, where add moves right by its
 * span and nl starts a new row, then addToPanel lays them out.
 */
public class LayoutBuilder {
    private final List<Component> components = new ArrayList<Component>();
    private final List<GridBagConstraints> constraints = new ArrayList<GridBagConstraints>();
    private int anchor = GridBagConstraints.WEST;
    private int row;
    private int column;

    public void setDefaultAnchor(int anchor) {
        this.anchor = anchor;
    }

    /** Adds a component spanning columns, growing horizontally and/or vertically. */
    public void add(Component component, Insets insets, int span, boolean growX, boolean growY) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.gridwidth = span;
        c.insets = insets;
        c.anchor = anchor;
        c.weightx = growX ? 1 : 0;
        c.fill = growX ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        components.add(component);
        constraints.add(c);
        column += span;
    }

    public void nl() {
        row++;
        column = 0;
    }

    public void addVFiller() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.weighty = 1;
        c.fill = GridBagConstraints.VERTICAL;
        components.add(Box.createVerticalGlue());
        constraints.add(c);
    }

    public void addToPanel(Container panel) {
        panel.setLayout(new GridBagLayout());
        for (int i = 0; i < components.size(); i++) {
            panel.add(components.get(i), constraints.get(i));
        }
    }
}
