/*
 * A small fixed-size panel that shows a line count in a labelled input field at its top.
 * setNbLines writes an int there as text, so 7357 becomes "7357".
 */
package zalnevik.panels;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import lib.eplib.gui.panels.PanelInputField;

@SuppressWarnings("serial")
public class PanelStats extends JPanel {

	PanelInputField pNbLines, pNbElems;
	
	public PanelStats () {
		this.setLayout(new BorderLayout());
		pNbLines = new PanelInputField("Nb lines :", 10);
		pNbElems = new PanelInputField("Nb elements", 10);
		this.add(pNbLines, BorderLayout.PAGE_START);
		this.setSize(100, 20);
		this.setPreferredSize(this.getSize());
	}

	public void setNbLines (int nb) {
		pNbLines.setValue(""+nb);
	}
	
	public static void main(String[] args) {
		JFrame frame = new JFrame("PanelStat");
		PanelStats pS = new PanelStats();
		pS.setNbLines(7357);
		frame.add(pS);
		frame.setVisible(true);
		frame.setSize(300, 100);
	}
}
