/*
 * A white panel of toggle buttons, one per database from DbConfigs with its name, tooltip and
 * color, that passes each item change on to one registered observer and can save and restore which
 * buttons are on. getContext and setContext exchange a String array with "ok" or "none" per button
 * in button order, so an array read from one can be handed back to the other.
 */
package zalnevik.panels;

import zalnevik.DbConfigs;
import zalnevik.IContextable;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JFrame;

import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;
import lib.eplib.gui.panels.PanelToggleButtonGroup;
import lib.eplib.utils.Tools;

@SuppressWarnings("serial")
public class PanelDatabasesSelector extends PanelToggleButtonGroup implements MyObservableByObserverUnique, ItemListener, IContextable {

	private MyObserverUnique _observer = null;
	private final static boolean _DEBUG = true;
	private void p(String msg) {Tools.p(_DEBUG, this, msg);}
	
	/**
	 * Builds an empty panel at a fixed 300 by 100 size, as used by main.
	 */
	public PanelDatabasesSelector () {
		this.setSize(300, 100);
		this.setPreferredSize(this.getSize());
		this.setMinimumSize(this.getSize());
	}

	public PanelDatabasesSelector (DbConfigs dbConfigs) {
		super(dbConfigs.getDbNames(),
			  dbConfigs.getDbToolTips(),
			  false,
			  false,
			  dbConfigs.getDbColors());
		this.setBackground(Color.WHITE);
	}
	
	/**
	 * True when getNbSelected reports one or more pressed buttons, false for zero.
	 */
	public boolean atLeastOneDatabaseSelected () {
		if (this.getNbSelected() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setMyObserverUnique(MyObserverUnique o) {
		this._observer = o;
	}
	 
	/**
	 * Forwards every item change to the single observer with this panel as source and no argument;
	 * setMyObserverUnique must have been called first, since the observer starts null.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
        this._observer.update(this, null);
	}

	@Override
	public Object[] getContext() {
		// The array is sized by the component count, while the loop walks buttons until getButton
		// returns null.
		String [] selection = new String[this.getComponentCount()];
		for (int i=0; getButton(i)!=null; i++) {
			if (this.getButton(i).isSelected()) {
				selection[i] = "ok";
			} else {
				selection[i] = "none";
			}
		}
		return selection;
	}

	@Override
	public void setContext(Object[] context) {
		String [] selection = (String[])context;
		// Only buttons whose state differs from the saved entry are clicked, so restoring an
		// unchanged selection clicks nothing; e.g. {"ok","none"} with both buttons on clicks only
		// the second. doClick goes through the normal click path, so the button's listeners see
		// each change.
		for (int i=0; getButton(i)!=null; i++) {
			if (selection[i].equals("ok")) {
				if (!this.getButton(i).isSelected()) this.getButton(i).doClick();
			} else {
				if (this.getButton(i).isSelected()) this.getButton(i).doClick();
			}
		}
	}
	
	public static void main(String[] args) {
		JFrame frame = new JFrame("PanelDatabasesSelector");
		frame.add(new PanelDatabasesSelector());
		frame.setVisible(true);
		frame.setSize(300, 100);
	}

}
