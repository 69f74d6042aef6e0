package lib.eplib.gui.panels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import lib.eplib.utils.Tools;

/**
panel containing a button group of checkboxes or radiobuttons.
@see PanelNice

 */

public class PanelCBG extends JPanel implements ItemListener {
	/** @param layout	 to take	 */
	private LayoutManager _layout;
	/** a string containing the names of the radio buttons	 */
	String[] _labels;
	/** the button group containing the checkboxes	 */
	ButtonGroup _cbg;
	/** the number of the current selected checkbox */
	protected int _current;
	/** if true, is a jradiobutton, instead jcheckbox  */
	private boolean _single;
	private static final boolean DEBUG = false;
	
	/** create a panel containing a button group of checkboxes.
	 * @param horizontal  	if true the element are horizontal justified
	 * @param single		if true, only one cb can be changed at a time.
	 * @param cbg		the ButtonGroup used (only taken in account if single==false)
	 * @param layout	the layout wanted (FlowLayout or BoxLayout depending on horizontal, if null)
	 * @param labels	labels used; if null, is not called setLabels
	 * @param current	what is the selected checkbox
	 */
	public PanelCBG(boolean horizontal, boolean single, ButtonGroup cbg, LayoutManager layout, String[] labels, String[] tooltips, Color[] colors, int current) {
		_single = single;
		if (layout != null) {
			_layout = layout;
		} else {
			if (horizontal) {
				_layout = new FlowLayout(FlowLayout.LEFT);
			} else {
				_layout = new BoxLayout( this, BoxLayout.Y_AXIS );
			}
		}
		setLayout(_layout);
		// A caller's group is kept only in checkbox mode; radio mode always gets a fresh group.
		_cbg = ( !single && cbg != null ) ? cbg : new ButtonGroup();
		_current = current;
		if (labels != null)
			setLabels(labels,tooltips,colors);
		
		// Fixed 300 by 60 whatever the number of labels.
		setSize(new Dimension(300,60));
		setPreferredSize(new Dimension(300,60));
		setMinimumSize(new Dimension(300,60));
	}
	/** @see #PanelCBG(boolean,boolean,ButtonGroup,LayoutManager,String[],String[],Color[],int)*/
	public PanelCBG(boolean single, ButtonGroup cbg, LayoutManager layout, String[] labels,String[] tooltips,  int current) {
		this(true,single,cbg,layout,labels,tooltips,null,current);
	}
	/** @see #PanelCBG(boolean,ButtonGroup,LayoutManager,String[],String[],int)*/
	public PanelCBG(boolean single, ButtonGroup cbg, LayoutManager layout, String[] labels, int current) {
		this(single, cbg, layout, labels, null,current);
	}
	/** @see #PanelCBG(boolean,ButtonGroup,LayoutManager,String[],int)*/
	public PanelCBG(int current) {
		// Radio buttons, default layout, no labels; setLabels must run before any indexed
		// accessor.
		this(true, null, null, null, current);
	}
	/** @see #PanelCBG(boolean,ButtonGroup,LayoutManager,String[],int)*/
	public PanelCBG(boolean single, int current) {
		this(single, null, null, null, current);
	}
	/** create a horizontal panel containing a button group of checkboxes, with 3 sample checkboxes.
	 */

	public PanelCBG() {
		this(
			true,
			true,
			new ButtonGroup(),
			new FlowLayout(),
			new String[]{"label1","label2","label3"},
			new String[]{"tooltip1","tooltip2","tooltip3"},
			new Color[]{Color.BLUE,Color.RED,Color.GREEN},
			1
		);
	}
	public PanelCBG(String[] labels) {
		this(true, null, null, labels, -1);
	}
	public PanelCBG(boolean vertical, String[] labels) {
		// One button per row: a grid of labels.length rows by one column, so labels must not be
		// null.
		this(true, null, new GridLayout(labels.length, 1), labels, -1);
	}
	public PanelCBG(LayoutManager layout, String[] labels) {
		this(true,null, layout,labels, -1);
	}
	public PanelCBG(LayoutManager layout) {
		this(true,null, layout,(String[])null, -1);
	}
	public PanelCBG(LayoutManager layout, String[] labels, int current) {
		this(true,null, layout,labels, current);
	}
	public PanelCBG(ButtonGroup cbg, LayoutManager layout, String[] labels) {
		this(true,cbg, layout,labels, -1);
	}
	
	private void p(String msg) { Tools.p(DEBUG,this,msg); }

	public Insets getInsets() {
		// Fixed 3-pixel left padding; any border's insets are not added.
		return new Insets(0, 3, 0, 0);
	}

	/**
	 @param labels   the labels used
	 */
	public void setLabels( String[] labels, String[] tooltips, Color[] colors ) {
		_labels = labels;
		JToggleButton dum = null;
		// Appends buttons, so a second call without removeAll adds a second set. Colors and
		// tooltips, when given, need an entry per label.
		for( int i=0; i<_labels.length; i++ ) {
			if( _single ) {
				dum = new JRadioButton( _labels[i], false );
				// Only radio buttons join _cbg; checkboxes stay independent.
				_cbg.add( dum );
			} else {
				dum = new JCheckBox( _labels[i], false );
			}
			if (colors != null) dum.setForeground(colors[i]);
			dum.setBackground(this.getBackground());
			add( dum );
		}
		// _current must be a valid index. Listeners are added only after this, so the initial
		// selection never reaches action.
		if( _current > -1 )
			getCB(_current).setSelected( true );
		if( tooltips != null) {
			for (int i=0; i<_labels.length; i++)
				getCB(i).setToolTipText(tooltips[i]);
		}
		// add the listener
		for( int i=0; i<_labels.length; i++ ) {
			getCB(i).addItemListener(this);
		}
	}
	public void setLabels( String[] labels ) {
		setLabels(labels,null,null);
	}

	/** remove all elements and set elements whith labels*/
	public void updateLabels(String[] labels) {
		this.removeAll();
		// the removed radio buttons leave the group with the panel
		if (_single) _cbg = new ButtonGroup();
		setLabels(labels);
		this.validate();
	}
	/** 
	 @param num   number of the checkbox
	 */
	public JToggleButton getCB( int num ) {
		// Indexes the panel's children, so the buttons must be its only components, in label
		// order.
		return (JToggleButton) getComponent( num );
	}
	public JToggleButton getSelectedCheckbox() {
		// Returned as is when _cbg holds no buttons, as in checkbox mode.
		JToggleButton box = new JCheckBox(); 
		Enumeration<AbstractButton> e = _cbg.getElements();
		while( e.hasMoreElements() ) {
			Object obj = e.nextElement();
			// With nothing selected, the blank box is returned.
			if( ((JToggleButton) obj).isSelected()) { box = (JToggleButton) obj; break; }
		}
		return box;
	}

	public String getSelectedCheckboxAsString() {
		return getSelectedCheckbox().getText();
	}
	public String getSelectedCheckboxesAsString() {
		StringBuffer cbNames = new StringBuffer();
		for( int i=0; i<_labels.length; i++ ) {
			JToggleButton cb = getCB( i );
			if( cb.isSelected() )
				cbNames.append(cb.getText()+" ");
		}
		return cbNames.toString();
	}
	public String[] getSelectedCheckboxesAsStringArray() {
		ArrayList<String> cbNames = new ArrayList<String>();
		for( int i=0; i<_labels.length; i++ ) {
			JToggleButton cb = getCB( i );
			if( cb.isSelected() )
				cbNames.add(cb.getText());
		}
		p("size is"+cbNames.size());
		String[] strings = new String[cbNames.size()];
		// Names come out in label order.
		return cbNames.toArray(strings);
		
	}
	/**
	 @param option  number of the checkbox
	 @return         a boolean
	 */
	public boolean getState( int option ) {
		return getCB( option ).isSelected();
	}
	/**
	 @param option  	number of the checkbox
	 @param state	the state set
	 */
	public void setState( int option, boolean state ) {
		getCB( option ).setSelected( state );
	}
	
	public void setEnabled(boolean enabled) {
		Component[] components = this.getComponents();
		// Only the children change; the panel itself keeps its enabled state.
		for (Component c: components) {
			c.setEnabled(enabled);
		}
	}
	
	public void setDisabled(int option) {
		getCB(option).setEnabled(false);
	}
	
	public void unselect() {
		for( int i=0; i<_labels.length; i++ ) {
                	if( getState( i ) )
				setState( i, false );
                }
	}
	
	public int getNbSelected() {
		int nb = 0;
		for( int i=0; i<_labels.length; i++ ) {
			if( getCB(i).isSelected() )
				nb++;
		}
		return nb;
	}

	/** 
	 * @return 	the current selected checkbox.
	 */
	public int getCurrentPos() {
		JToggleButton cb = getSelectedCheckbox();
		int i;
		// Ends at _labels.length when no radio button is selected.
		for( i=0; i<_labels.length && getCB( i ) != cb; i++ );
		return i;
	}

	
	public void setCurrentPos(int i) {
		System.out.println("Panel CBG - setCurrentPos : i : "+i);
		// In radio mode the group deselects the previously selected button.
		getCB(i).setSelected(true);
	}
	
	public void itemStateChanged( ItemEvent ev ) {
		// Subclasses react by overriding action, which gets both SELECTED and DESELECTED events;
		// switching radio buttons fires one of each.
		action( ev );
	}

	/** react when a checkbox changes */
	public void action( ItemEvent ev ) {
	}
}
