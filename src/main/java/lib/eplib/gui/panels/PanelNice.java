package lib.eplib.gui.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;

import javax.swing.JButton;
import javax.swing.JPanel;

import lib.eplib.gui.Gui;

public class PanelNice extends JPanel {
	/** the component */
	Component c = null;
	public PanelNice() {
		this("title",new JButton("button"));
	}
	public PanelNice(String title) {
		this(title,null);
	}
	/** create a panel that sets single panels and a label in beautiful layout.
	 * @param title a label
	 * @param c	a component added
	 */
	public PanelNice(String title, Component c) {
		// The border gets no title text; the bold label at the top shows the title instead.
		Gui.setBordered(this);
		setLayout(new BorderLayout());
		Label label = new Label(title);
		label.setFont(new Font("sansserif",Font.BOLD,14));
		add(label,BorderLayout.PAGE_START);
		if(c != null)
		setMyComponent(c);
	}
	protected void setMyComponent(Component c) {
		add(c,BorderLayout.CENTER);
	}
}
