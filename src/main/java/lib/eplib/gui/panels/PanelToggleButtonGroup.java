/*
 * Builds a panel of toggle buttons from a label array, as radio buttons joined in a ButtonGroup
 * when exclusive or as check boxes otherwise, laid out in one GridBagLayout row or column. Buttons
 * keep no index of their own: getButton(i) counts JToggleButton children in component order, and
 * the selection queries walk the labels array through it. Those queries read _labels, so setLabels
 * must have run first; the constructor calls it only for non-null labels.
 */
package lib.eplib.gui.panels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class PanelToggleButtonGroup extends JPanel implements ItemListener {

	/**
	 * Last array given to setLabels; its length sets how many buttons the queries visit.
	 */
	private String[] _labels = null;
	/**
	 * Created only when setLabels runs with isExclusive true; otherwise it stays null or keeps an
	 * earlier group.
	 */
	private ButtonGroup _cbg = null;
	boolean _isHorizontal;

	public PanelToggleButtonGroup() {
		this(new String[] { "label1", "label2", "label3" }, new String[] { "tooltip1",
				"tooltip2", "tooltip3" }, true, true, new Color[] { Color.BLUE, Color.RED,
				Color.GREEN });
		// main copies this size onto its frame, since no layout has run yet to give the panel one.
		this.setSize(new Dimension(400, 100));
	}

	public PanelToggleButtonGroup(String[] labels, String[] tooltips, boolean isExclusive,
			boolean isHorizontal, Color[] colors) {
		super();
		this._isHorizontal = isHorizontal;
		this.setOpaque(false);
		this.setLayout(new GridBagLayout());

		if (labels != null) {
			this.setLabels(isExclusive, labels, tooltips, colors);
		}
		this.setVisible(true);
	}

	/**
	 * A second call replaces the buttons of the first. The buttons come before any other toggle
	 * button of the panel, so getButton(i) is the button of labels[i].
	 */
	public void setLabels(boolean isExclusive, String[] labels, String[] tooltips, Color colors[]) {
		// Always removes getButton(0), because each removal shifts the remaining buttons down;
		// three old labels means three removals of the current first button.
		for (int i = 0; this._labels != null && i < this._labels.length; i++) {
			this.remove(this.getButton(0));
		}
		this._labels = labels;
		JToggleButton dum = null;
		if (isExclusive) {
			_cbg = new ButtonGroup();
		}
		for (int i = 0; i < _labels.length; i++) {
			GridBagConstraints gbcDum;
			if (this._isHorizontal) {
				gbcDum = new GridBagConstraints(i, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 15), 0, 0);
				// Only the last button gets weight, so spare width gathers after it and the row
				// stays packed left; with 3 labels, i = 2 gets weightx 1.
				if ((i + 1) >= labels.length) {
					gbcDum.weightx = 1;
				}
			} else {
				gbcDum = new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0);
				if ((i + 1) >= labels.length) {
					gbcDum.weighty = 1;
				}
			}
			if (isExclusive) {
				//
				// RadioButton
				// ___________
				dum = new JRadioButton(_labels[i], false);
				_cbg.add(dum);
			} else {
				//
				// CheckBox
				// ________
				dum = new JCheckBox(_labels[i], false);
			}
			if (colors != null) {
				// A non-null colors array needs at least as many entries as labels.
				dum.setForeground(colors[i]);
			}
			dum.setBackground(this.getBackground());
			// Inserting at child index i keeps the buttons ahead of any other component.
			this.add(dum, gbcDum, i);
		}
		if (tooltips != null) {
			for (int i = 0; i < _labels.length; i++) {
				// Applied once every button exists, since getButton(i) finds only added children;
				// tooltips needs as many entries as labels.
				this.getButton(i).setToolTipText(tooltips[i]);
			}
		}
		for (int i = 0; i < _labels.length; i++) {
			this.getButton(i).addItemListener(this);
		}
	}

	/**
	 * Return the ButtonGroup of the radiobuttons panel
	 */
	public ButtonGroup getButtonGroup() {
		return _cbg;
	}

	/**
	 * Return the JToggleButton of index i
	 */
	public JToggleButton getButton(int i) {
		// c is the running count of toggle buttons seen; an i past that count returns null.
		Component[] comp = this.getComponents();
		int c = -1;
		for (Component element : comp) {
			if (element instanceof JToggleButton) {
				c++;
				if (c == i) {
					return (JToggleButton) element;
				}
			}
		}
		return null;
	}

	/**
	 * Return the JToggleButton currently selected
	 */
	public JToggleButton getSelectedButton() {
		Component[] comp = this.getComponents();
		// With a ButtonGroup at most one matches; with check boxes only the first selected in
		// component order comes back.
		for (Component element : comp) {
			if (element instanceof JToggleButton) {
				JToggleButton b = (JToggleButton) element;
				if (b.isSelected()) {
					return b;
				}
			}
		}
		return null;
	}

	public int getNbSelected() {
		int nb = 0;
		for (int i = 0; i < this._labels.length; i++) {
			if (this.getButton(i).isSelected()) {
				nb++;
			}
		}
		return nb;
	}

	@Override
	public void setEnabled(boolean enabled) {
		Component[] comp = this.getComponents();
		for (Component element : comp) {
			// Every child is toggled, but without calling super the panel's own enabled flag stays
			// as it was.
			element.setEnabled(enabled);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	public String[] getSelectedCheckboxesAsStringArray() {
		ArrayList<String> cbNames = new ArrayList<String>();
		for (int i = 0; i < this._labels.length; i++) {
			JToggleButton cb = this.getButton(i);
			if (cb.isSelected()) {
				cbNames.add(cb.getText());
			}
		}
		String[] strings = new String[cbNames.size()];
		return cbNames.toArray(strings);
	}

	public int[] getSelectedCheckboxIds() {
		ArrayList<Integer> cbIds = new ArrayList<Integer>();
		for (int i = 0; i < this._labels.length; i++) {
			JToggleButton cb = this.getButton(i);
			if (cb.isSelected()) {
				// Only check boxes are counted, so a radio-button panel yields an empty array; the
				// ids are label indexes.
				if (cb instanceof JCheckBox) {
					cbIds.add(i);
				}
			}
		}
		int[] ids = new int[cbIds.size()];
		for (int i = 0; i < cbIds.size(); i++) {
			ids[i] = cbIds.get(i).intValue();
		}
		return ids;
	}

	public static void main(String args[]) {
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		PanelToggleButtonGroup p = new PanelToggleButtonGroup();
		f.setSize(p.getWidth(), p.getHeight());
		f.add(p);
		f.setVisible(true);
	}
}
