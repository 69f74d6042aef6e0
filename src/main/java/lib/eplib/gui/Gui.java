package lib.eplib.gui;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Gui {
	/**
	* create a JPanel with two given components.
	*/
	public static JPanel getDualPanel (Component first, Component second) {
		// Uses JPanel's default FlowLayout; transparent so the parent background shows through.
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.add(first);p.add(second);
		return p;
	}
	/** if center==true, the component is centered. */
	public static JPanel getPanelized(Component c, boolean center) {
		// Zero gaps so the component sits flush against the panel edges.
		int direction = (center ? FlowLayout.CENTER : FlowLayout.LEFT);
		JPanel p = new JPanel(new FlowLayout(direction,0,0));
		p.add(c);
		return p;
	}
	/** Set the Panel with a simple border without title. */
	public static void setBordered(JPanel p) {
		// An empty title draws the border line with no visible text.
		setBorderedTitled(p,"");
	}
	/** Set the Panel with a border and a title. */
	public static void setBorderedTitled(JPanel p, String title) {

		p.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(title),
			BorderFactory.createEmptyBorder(0,0,0,0)));
	}
	public static JPanel getBorderedTitled(JPanel p, String title) {
		setBorderedTitled(p,title);
		return p;
	}
	public static JPanel getLabelledPanel(String label, Component c) {
		// A colon is appended, so "Name" is shown as "Name:".
		JPanel p = Gui.getDualPanel(new JLabel(label+":"),c);
		return p;
	}
}
