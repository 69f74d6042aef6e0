/*
 * Shows a legend next to a value, both as plain labels, so the value can only be changed in code
 * through setValue and read back with getValue.
 */
package lib.eplib.gui.panels;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;

public class PanelInputField extends JPanel implements MyObservableByObserverUnique {
	//who will be warned that this object changed
	private MyObserverUnique observer = null;
	private JLabel label;
	private JLabel _cText = null;
	
	public PanelInputField() {
		this("title",30,"default value");
		// main reads this fixed size to size its frame, since the panel has not been laid out at
		// that point.
		setSize(400,500);
	}
	public PanelInputField(String legend, int length) {
		this(legend,length,"");
	}
	public PanelInputField(String legend, int length, String defaultValue) {
		setOpaque(false);
		label = new JLabel(legend);
		this.add(label);
		this.add(_cText = new JLabel(defaultValue));
	}
	public String getLabel() {
		return label.getText();
	}
	public String getValue() {
		return _cText.getText();
	}
	public void setValue(String val) {
		_cText.setText(val);
	}
	@Override
	public void setEnabled(boolean enabled) {
		label.setEnabled(enabled);
		_cText.setEnabled(enabled);
	}

	public void setMyObserverUnique(MyObserverUnique o) {
		observer = o;
	}
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		PanelInputField p = new PanelInputField();
		f.setSize(p.getWidth(),p.getHeight());
		f.add(p);
		f.setVisible(true);
	}
}
