package zalnevik.panels;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;
import lib.eplib.gui.panels.PanelToggleButtonGroup;
import lib.eplib.utils.Tools;

public class PanelWaveRange extends PanelToggleButtonGroup implements Serializable, MyObservableByObserverUnique  
{
	private static final long serialVersionUID = 1L;

	PropertyChangeSupport changeSupport;

	// container for radio button
	public JRadioButton cSetRangePanel; 
	
	
	
	// //////////////////////
	// DEBUG
	private final static boolean _DEBUG = true;
	private void p(String text) { Tools.p (_DEBUG, this,text); }
	
	// ///////////
	// OBSERVABLE INTERFACE 
	// ////////////////
	private MyObserverUnique _observer = null; // to be notified of changes
	@Override
	public void setMyObserverUnique( MyObserverUnique o ) {
		_observer = o;
	}
	/**************************************************
	 * A panel with 3 checkbox UV VIS VNIR
	 */	
	public PanelWaveRange ( ) {
		// Label order fixes the button indices used elsewhere: 0 UV, 1 VIS, 2 VNIR.
		// PanelWaveLength matches on the first two letters of each label.
		super( new String[] { "UV (240-341)", "VIS (381-469)", "VNIR (471-905)" }, 
				null, 
				false, // don't add square/round border
				true, // no spaces
				null );
		// Stands for range mode in the owner's ButtonGroup, identified by the action command
		// "range".
		this.add( this.cSetRangePanel = new JRadioButton() ); // not visible
		this.cSetRangePanel.setActionCommand( "range" );
		this.cSetRangePanel.setVisible( false );
		this.changeSupport = new PropertyChangeSupport( this );
	}

	/**
	 * on checkbox click
	 * 
	 * clicks the hidden "range" radio button when a checkbox gets selected
	 * and notify subscribers of the checked range
	 * or null if the checkbox was unselected
	 * @param ev
	 */
	@Override
	public void itemStateChanged( ItemEvent ev )	{
		// select the range panel and unselect cSetMinMaxPanel if necessary
		if ( ( (JCheckBox) ev.getSource() ).isSelected() ) { 
			// Clicking the hidden radio makes the owner switch to range mode before the observer
			// gets the range; unchecking a box leaves the mode as it is.
			cSetRangePanel.doClick() ;
		}
		
		JCheckBox cb = (JCheckBox)ev.getSource(); 
		
		int[] range = null; // return value [min,max]

		// Any label not starting with UV or VI is treated as VNIR.
		String name = cb.getText().substring(0, 2); // UV,VI or VN, first two letters of the string 
		if ( cb.isSelected() ) {  
			if ( name.equals("UV") ) {
				range = new int[]{240,341};
			} else if ( name.equals("VI") ) {
				range = new int[]{381,469};
			} else { // "VN"
				range = new int[] {471,905};
			}
		} // else stays null
		
		if( _observer != null )
		// notify subscriber have changed
		_observer.update( this, range );
	}
	
	
	public void unselectAll() { 
		// Clears every checked box; used when min/max mode is chosen.
		for (int checkBox : this.getSelectedCheckboxIds() ) this.getButton(checkBox).setSelected( false );
	}
	
	/////////////////////
	// MAIN 
	
	// main
	public static void main( String[] args ) {
		final JFrame frame = new JFrame("PanelWaveRange");
		final PanelWaveRange pWR = new PanelWaveRange();		
		frame.add( pWR );
		frame.setVisible( true );
		frame.setSize( 300, 100 );

	}
}
