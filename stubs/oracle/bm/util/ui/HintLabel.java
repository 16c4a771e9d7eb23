// Stand-in for the host's hint text label.
package oracle.bm.util.ui;

import javax.swing.JLabel;

public class HintLabel extends JLabel {
}
