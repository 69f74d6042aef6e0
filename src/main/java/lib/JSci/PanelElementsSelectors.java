package lib.JSci;

import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;
import lib.eplib.gui.panels.PanelToggleButtonGroup;

/**
 * The element selectors: check boxes "ALL ELEMENTS" and "Major" in a row; a change of either is
 * passed on to the observer with the check box.
 */
@SuppressWarnings("serial")
public class PanelElementsSelectors extends PanelToggleButtonGroup implements MyObservableByObserverUnique {

	public static final String ALL = "ALL ELEMENTS";
	public static final String MAJOR = "Major";

	private MyObserverUnique _observer = null;

	public PanelElementsSelectors() {
		super(new String[] { ALL, MAJOR }, null, false, true, null);
	}

	/** clicks the check box with that label */
	public void clickOnSpecificSelectors(String label) {
		getSelector(label).doClick();
	}

	public JToggleButton getSelector(String label) {
		for (int i = 0; getButton(i) != null; i++) {
			if (getButton(i).getText().equals(label)) return getButton(i);
		}
		return null;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (_observer != null) _observer.update(this, e.getSource());
	}

	@Override
	public void setMyObserverUnique(MyObserverUnique o) {
		_observer = o;
	}
}
