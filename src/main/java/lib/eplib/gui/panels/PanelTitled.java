/*
 * Shows a title label along the top of a BorderLayout with the given component filling the center.
 */
package lib.eplib.gui.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Label;

import javax.swing.JPanel;

public class PanelTitled extends JPanel {

	public PanelTitled(String title, Component c) {
		super();
		setLayout(new BorderLayout());
		add(new Label(title), BorderLayout.PAGE_START);
		add(c);
	}
}
