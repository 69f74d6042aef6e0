/*
 * Lets the user pick wavelength bounds in nm in one of several modes: checked preset ranges from a
 * PanelWaveRange, a min/max slider pair, or a mean with a +/- delta. Radio buttons with the action
 * commands "range", "minmax" and "scale" mark the mode, and getValues turns the selected mode into
 * a {{min...},{max...}} array. Child panels report to update, which selects the matching radio,
 * keeps min <= max and then notifies this panel's single observer. getContext and setContext save
 * and restore the state as a string array of six entries.
 */
package zalnevik.panels;

import zalnevik.IContextable;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;
import lib.eplib.gui.panels.PanelSliderWithValue;
import lib.eplib.utils.Tools;

/**
 * a panel to select one of 3 ranges : UV, VNIR, VIS or
 * a true min and max or a mean and a scale ( could be +/- delta ) 
 * returns wavelength has a float array : {{min}{max}} 
 */
public class PanelWaveLength extends JPanel implements ActionListener, MyObservableByObserverUnique, MyObserverUnique , IContextable {
	/**
	 * Single observer, replaced by each setMyObserverUnique call; while it is null, changes are
	 * not reported.
	 */
	private MyObserverUnique _observer = null; // to be notified of changes

	private static final boolean DEBUG = true;
	private void p ( String msg ) { Tools.p(DEBUG, this, msg); }

	
	// menus items group
	ButtonGroup group;
	/**
	 * Created by getPMinMax with the action command "minmax", so it stays null until the
	 * constructor has called that method.
	 */
	private JRadioButton cSetMinMaxPanel;
	/**
	 * Created only by getPScale.
	 */
	private JRadioButton cSetScalePanel;
	
	// containing panels
	private PanelWaveRange pRanges = null; // UV VNIR VIS
	/**
	 * Created by getPMinMax; update tells them apart from other sliders by their titles "Min" and
	 * "Max".
	 */
	private PanelSliderWithValue pWavelengthMin=null,pWavelengthMax=null; //Wavemin and max
	/**
	 * Created only by getPScale.
	 */
	private PanelSliderWithValue pWavelengthMean=null,pDelta=null;		
    
	private JPanel pMinMax=null; // contains cSet & 2 sliders
	/**
	 * Hidden radio owned by pRanges and added to this panel's group, so checking a checkbox
	 * switches this panel into range mode.
	 */
	private JRadioButton cSetRangePanel;
	
	/**
	 * The order of steps matters: the group must exist before the radios are added to it, and
	 * getPMinMax must run before cSetMinMaxPanel is used. The final doClick makes "minmax" the
	 * selection while _observer is still null, so no notification is sent.
	 */
	public PanelWaveLength() {
		this.setLayout( new GridBagLayout() );
				
		//// add PanelWaveRange
		int y = 0;
		int x = 0;
		// Row 0 takes all extra width and is anchored top-left without stretching.
		GridBagConstraints gbcPRanges = new GridBagConstraints(
			x,y,1,1,
			1,0,
			GridBagConstraints.FIRST_LINE_START,
			GridBagConstraints.NONE,
				new Insets(0,0,0,0),0,0 
		);
		group = new ButtonGroup();
		this.add( pRanges = new PanelWaveRange(), gbcPRanges );
		// Checkbox changes in pRanges arrive in update.
		pRanges.setMyObserverUnique( this );
		cSetRangePanel = pRanges.cSetRangePanel;
		// Clicking the hidden radio calls hasClickedOn("range"), which disables the min/max
		// sliders.
		cSetRangePanel.addActionListener( this );
		group.add( cSetRangePanel );
		
		y++;
		// weighty 1 gives this row all spare height, which keeps both rows pinned to the top.
		GridBagConstraints gbcPMinMax = new GridBagConstraints(
				x,y,1,1,
				1,1,
				GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.NONE,
					new Insets(0,0,0,0),0,0 
			);
		this.add( pMinMax = getPMinMax(), gbcPMinMax );
		cSetMinMaxPanel.setFocusable( false );	
		group.add( cSetMinMaxPanel );
		
			// Slider moves arrive in update, which selects minmax mode and clamps the pair.
			this.pWavelengthMin.setMyObserverUnique( this ) ;
			this.pWavelengthMax.setMyObserverUnique( this ) ;
				
			// select default choice
			this.cSetMinMaxPanel.doClick();
	}

	/**
	 * constructs and return the min max panel with first radiobutton
	 * @return
	 */
	public JPanel getPMinMax() {
		// Builds one row: radio, Min slider, Max slider. Only Max has weightx 1, so it absorbs the
		// spare width. Calling this again replaces the fields with new components.
		JPanel p = new JPanel();
		p.setOpaque( false );
		p.setLayout( new GridBagLayout() );
				
		int y = 0;
		int x = 0;
		GridBagConstraints gbcSetMinMax = new GridBagConstraints(
				x,y,1,1,
				0,0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
					new Insets(0,0,0,0),0,0 
			);
			// getSelectedPanelName returns this "minmax" command while the radio is selected.
			this.cSetMinMaxPanel = new JRadioButton() ;
			cSetMinMaxPanel.setActionCommand( "minmax" );
			cSetMinMaxPanel.addActionListener( this );
		p.add( cSetMinMaxPanel, gbcSetMinMax );

		x++;
		GridBagConstraints gbcPWavelengthMin = new GridBagConstraints(
				x,y,1,1,
				0,0,
				GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.NONE,
					new Insets(0,0,0,0),0,0 
			);
			p.add( this.pWavelengthMin = new PanelSliderWithValue( "Min", 1000 ) , gbcPWavelengthMin );

		x++;
		GridBagConstraints gbcPWavelengthMax = new GridBagConstraints(
				x,y,1,1,
				1,0,
				GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.NONE,
					new Insets(0,0,0,0),0,0 
			);
			p.add( this.pWavelengthMax = new PanelSliderWithValue( "Max", 1000, 1000.0 ) , gbcPWavelengthMax );

		return p;
	}
	/**
	 * constructs and return the scale panel with second radiobutton
	 * @return
	 */
	public JPanel getPScale() {
		// Builds a left-aligned row with the scale radio, a Mean slider starting at 500.0 and a
		// +/- slider starting at 5.0.
		JPanel p = new JPanel();
		p.setOpaque( false );
		p.setLayout( new FlowLayout( FlowLayout.LEFT ) );

		this.cSetScalePanel = new JRadioButton() ;
		cSetScalePanel.setActionCommand( "scale" );
		cSetScalePanel.addActionListener( this );
		p.add( cSetScalePanel );			
						
		p.add( this.pWavelengthMean = new PanelSliderWithValue("Mean", 1000, 500.0 ) ) ;
		p.add( this.pDelta = new PanelSliderWithValue("+/-", 10, 5.0 ) ) ;
		return p;
	}

	
	/**
	 * returns a 2xn array : range of selected wavelength in nm : {{min},{max}} 
	 * ({{240,381,471},{341,469,905}} if 3 ranges are checked )
	 * 
	 */
	public float[][] getValues() {
		// In scale mode the result is one column centred on the mean; for example, mean 500 and
		// delta 5 give {{495},{505}}.
		if ( this.getSelectedPanelName() == "scale" ) {
			float center = (float) pWavelengthMean.getValue();
			float delta = (float) pDelta.getValue();
			p("delta is " + delta );
			return new float[][] { {center-delta} ,{center+delta}} ;
		} else if ( this.getSelectedPanelName() == "minmax" ) {
			p("other");
			// In minmax mode the result is a single column holding the two slider values.
			return new float[][] { {(float)pWavelengthMin.getValue()}, {(float)pWavelengthMax.getValue()}};
		} else if ( this.getSelectedPanelName() == "range" ){
			// One column per checked box, filled in checkbox order. For example, UV and VNIR
			// checked give {{240,471},{341,905}}. A label with an unknown two-letter prefix makes
			// the whole result {{0},{0}}.
			float[][] wavelengths = new float[2][pRanges.getNbSelected()];
			int i = 0;
			for ( String range : this.pRanges.getSelectedCheckboxesAsStringArray() ) {
				// The labels must have at least two characters.
				range = range.subSequence(0, 2).toString(); // returns name of range in two letters
				if ( range.equals("UV") ) { 
						wavelengths[0][i] = 240;
						wavelengths[1][i] = 341;
						i++;
				} else if ( range.equals("VI") ) { 
					wavelengths[0][i] = 381;
					wavelengths[1][i] = 469;
					i++;
				} else if ( range.equals("VN") ) {
					wavelengths[0][i] = 471;
					wavelengths[1][i] = 905;
					i++;
				} else { wavelengths = new float[][] {{0},{0}}; }
				
			}
			return wavelengths;
		} else return new float[][] { {0} ,{0}} ;
	}


	// ////////////// Gui OPERATIONS ///////////////////////

	public String getSelectedPanelName() {
		// This relies on the group always having a selection, which the constructor's doClick
		// provides.
		return this.group.getSelection().getActionCommand();
	}
	
	/**
	 * Maps getValues columns back to flags by their exact bound pairs: index 0 is 240-341, index 1
	 * is 381-469 and index 2 is 471-905. All flags stay false outside range mode.
	 */
	public boolean[] getRangesSelectionned() {
		boolean[] boolRanges = new boolean[3]; // false by default
		float[][] wavelengths = this.getValues();
		if ( this.getSelectedPanelName().equals("range") ) {
					for (int i = 0; i < wavelengths[0].length; i++) {
							if ( wavelengths[0][i] == 240 && wavelengths [1][i] == 341 ) {
								boolRanges[0] = true;
							}
							if ( wavelengths[0][i] == 381 && wavelengths [1][i] == 469 ) {
								boolRanges[1] = true;
							}
							if ( wavelengths[0][i] == 471 && wavelengths [1][i] == 905) {
								boolRanges[2] = true;
							}
							
					}
					return boolRanges;
		} else return boolRanges;
	}
	
	@Override
	public void setEnabled( boolean enabled ) {
		// Enables or disables the checkboxes, the min/max radio and the sliders. hasClickedOn then
		// reapplies the mode rules, so in range mode the sliders end up disabled again, and the
		// observer is notified.
		this.pRanges.setEnabled( enabled );
		this.cSetMinMaxPanel.setEnabled( enabled );
		
		pMinMaxSetEnabled( enabled );
		
		hasClickedOn( this.getSelectedPanelName() );
	}
	

	private void pMinMaxSetEnabled( boolean enabled) {
		this.pWavelengthMin.setEnabled( enabled );		
		this.pWavelengthMax.setEnabled( enabled );
	}		
	private void pScaleSetEnabled( boolean enabled) {
		this.pWavelengthMean.setEnabled( enabled );
		this.pDelta.setEnabled( enabled );
	}


	// //ACTIONS on cSet clicked
	/**
	 * action on cSet clicked
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The command is the "minmax" or "range" action command of the radio that was clicked.
		this.hasClickedOn(e.getActionCommand());
	}
	/**
	 * unselect non pertinent choices
	 * notify subscriber have changed
	 * 
	 * @param radioName
	 */
	private void hasClickedOn( String radioName ) {
		// Choosing minmax clears all checkboxes. The sliders are re-enabled only while the radio
		// itself is enabled, so a disabled panel stays disabled.
		if ( radioName == "minmax" ) {
			this.pRanges.unselectAll();
			if( this.cSetMinMaxPanel.isEnabled() ) 	{ this.pMinMaxSetEnabled( true ) ; }
		} else 
			if ( radioName == "range" ) {
				this.pMinMaxSetEnabled( false ) ;
			}
		// Unlike update, this passes the current getValues result to the observer.
		if( _observer != null )
			_observer.update(this, this.getValues() );
	}


	// /////////////////////////////
	// OBSERVABLE 
	// //////////////////////
	@Override
	public void setMyObserverUnique( MyObserverUnique o ) {
		_observer = o;
	}

	
	// //////////////OBSERVER /////////////////////
	// observer on it's children PanelWaveRange and PanelSliderWithValue
	/**
	 * @param o the child that changed
	 * @param arg the checked range {min,max} from PanelWaveRange, otherwise unused
	 */
	@Override
	public void update(MyObservableByObserverUnique o, Object arg) {
		// arg is non-null only when a checkbox became checked; PanelWaveRange has already clicked
		// the hidden range radio at that point.
		if ( o instanceof PanelWaveRange ) { // a wavelength range is checked or unchecked
			if( arg != null ) {
				this.pRanges.getSelectedButton().setSelected(true);
			}
		} else 
			if ( o instanceof PanelSliderWithValue ) { // a sliders minus or maximum is changed
				String title = ((PanelSliderWithValue)o).getTitle();
				
				if( title == "Min" || title == "Max" ) {	// caution changes in value of minMax panel slider
					// setSelected on a radio fires no ActionEvent, so moving a slider switches the
					// mode without hasClickedOn clearing the checkboxes or changing which sliders
					// are enabled.
					if ( this.cSetMinMaxPanel.isSelected() == false ) {
						this.cSetMinMaxPanel.setSelected(true);
					}
				
					// make sure min <= max
					double valMin = this.pWavelengthMin.getValue();
					double valMax = this.pWavelengthMax.getValue();
					// The slider the user did not move follows the one they did. For example,
					// raising Min to 600 while Max is 500 sets Max to 600.
					if( valMin > valMax ) {
						if( o == this.pWavelengthMin ) { pWavelengthMax.setValue( valMin ); }
						if( o == this.pWavelengthMax ) { this.pWavelengthMin.setValue( valMax ); }					
					}
				} else { // caution changes in value of scale panel slider
					if ( this.cSetScalePanel.isSelected() == false ) {
						this.cSetScalePanel.setSelected(true);
					}
				}
			}
		// Every child change is forwarded with a null argument.
		if( _observer != null )
			_observer.update(this, null);
	}
	 
	/**
	 * sets "range" as the chosen function
	 * and select the choosen wavelength range
	 * @param i : index of the range button to be clicked
	 */
	public void clickOnSpecificRangeButton ( int i ) {
		// doClick toggles checkbox i. Checking it switches to range mode through PanelWaveRange;
		// clicking an already checked box unchecks it.
		this.pRanges.getButton( i ).doClick();
	}
	


	// main
	public static void main ( String[] args ) {
		final JFrame frame = new JFrame("PanelWaveLength");
		final PanelWaveLength pWL = new PanelWaveLength();
		frame.add(pWL);
		frame.setVisible( true );
		frame.setSize( 400, 200 );
	}

	@Override
	public void setContext(Object[] context) {
		System.out.println(Arrays.deepToString(context));
		if (context != null ) {
			// Range context is {mode, IF, VI, UV, min, max} as written by getContext. Each
			// checkbox is clicked only when its state differs from its tag, so entries 1 to 3 set
			// buttons 0 to 2.
			if ( ((String)context[0]).equals("range") ) {
				// The slider values are restored even in range mode, so they are kept for a later
				// switch to minmax.
				pWavelengthMin.setValue( Double.parseDouble((String)context[4]) );
				pWavelengthMax.setValue( Double.parseDouble((String)context[5]) );
				if ( ((String)context[1]).equals("IF") ) {
					if ( pRanges.getButton(0).isSelected() == false) {
							pRanges.getButton(0).doClick();
					}
				} else {
					if ( pRanges.getButton(0).isSelected() == true) {
							pRanges.getButton(0).doClick();
					}
				}
				if ( ((String)context[2]).equals("VI") ) {
					if ( pRanges.getButton(1).isSelected() == false) {
							pRanges.getButton(1).doClick();
					}
				} else {
					if ( pRanges.getButton(1).isSelected() == true) {
							pRanges.getButton(1).doClick();
					}
				}
				if ( ((String)context[3]).equals("UV") ) {
					if ( pRanges.getButton(2).isSelected() == false) {
							pRanges.getButton(2).doClick();
						}
				} else {
					if ( pRanges.getButton(2).isSelected() == true) {
						pRanges.getButton(2).doClick();
					}
				}
			} else 
				if ( ((String)context[0]).equals("minmax") ) {
					// The values are set first; doClick then selects minmax, clears the checkboxes
					// and notifies the observer.
					pWavelengthMin.setValue( Double.parseDouble((String)context[1]) );
					pWavelengthMax.setValue( Double.parseDouble((String)context[2]) );
					this.cSetMinMaxPanel.doClick();
				}
				
		} 
	}

	@Override
	public Object[] getContext() {
		String panelName = getSelectedPanelName();
		float[][] values = getValues();
		// Empty strings stay in place for tags that are not set and for unused slots in minmax
		// mode.
		String[] context = {"","","","","",""};
		context[0] = panelName;
		if ( panelName.equals("range") ) {
			// context = { panelName, IF, VI, UV, Min, Max }
			for (int i = 0; i < values[0].length; i++) {
				// Tags follow each column's lower bound. For example, columns starting at 240 and
				// 471 give {"range","IF","","UV",min,max}.
				context[1] = (values[0][i] == 240) ? "IF" : context[1];
				context[2] = (values[0][i] == 381) ? "VI" : context[2];
				context[3] = (values[0][i] == 471) ? "UV" : context[3];
			}
			context[4] = Double.toString(this.pWavelengthMin.getValue());
			context[5] = Double.toString(this.pWavelengthMax.getValue());
		} else 
			if ( panelName.equals("minmax") ) {
				// The values are read between a click on the range radio and a click on the minmax
				// radio. Each click runs hasClickedOn and notifies the observer, and minmax ends
				// up selected with the checkboxes cleared.
				this.cSetRangePanel.doClick();
				context[1] = Double.toString( this.pWavelengthMin.getValue());
				context[2] = Double.toString( this.pWavelengthMax.getValue());
				this.cSetMinMaxPanel.doClick();
			}
		return context;
	}

}
