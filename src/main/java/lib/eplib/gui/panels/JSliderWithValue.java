/*
 * Stacks an editable number field above a JFloatSlider and keeps the two in step. Slider moves
 * reach stateChanged, which writes the float into the field and tells the single observer. Field
 * edits reach propertyChange, which scales the number by 1000 onto the slider model. The loop
 * between them stops because neither the model nor the field fires again for an unchanged value.
 */
package lib.eplib.gui.panels;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import lib.eplib.gui.components.JFloatSlider;
import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;
import lib.eplib.utils.Tools;

/**
displays a JSlider + a field saying what is the value of the slider.
 */
public class JSliderWithValue extends JPanel
	implements MyObservableByObserverUnique, PropertyChangeListener, ChangeListener
{
	private static final boolean DEBUG = true;

	/** who will be warned that this object changed */
	private MyObserverUnique _observer = null;
	private JFloatSlider cSlider;

	JFormattedTextField textField;
	private void p(String msg){ Tools.p(DEBUG,this,msg); }


	public JSliderWithValue() {
		this(0,10,1.5f,.1f);
	}
	/**
	@param min    min value
	@param max	max value
	@param init	init value
	@param tick	tick
	*/

	public JSliderWithValue(float min, float max,float init,float tick) {
		setOpaque(false);

		cSlider = new JFloatSlider(min,max,init,tick);	
		
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMaximumFractionDigits(4);
		NumberFormatter formatter = new NumberFormatter(numberFormat);
		// Partial text is accepted while typing, and each edit that parses is committed at once,
		// so the slider follows the keystrokes.
		formatter.setAllowsInvalid(true);
		formatter.setCommitsOnValidEdit(true);

		textField = new JFormattedTextField(formatter);
		textField.setColumns(5);
		textField.setEditable(true);
		textField.setValue(Double.valueOf(cSlider.getFloatValue()));
		textField.addPropertyChangeListener("value", this);
		cSlider.getModel().addChangeListener(this);

		setLayout( new BoxLayout(this, BoxLayout.PAGE_AXIS) );
		add(textField);
		add(cSlider);
		setAlignmentY(Component.TOP_ALIGNMENT);

	}
	
	public float getValue() {
		return cSlider.getFloatValue();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	/**
	 * The width is fixed at 150, while getMaximumSize allows any width at the preferred height, so
	 * a BoxLayout parent can stretch the panel only horizontally.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(150, super.getPreferredSize().height);
	}
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}
	
	// ChangeListener implementation.
	public void stateChanged(ChangeEvent e) {
		double value = cSlider.getFloatValue();
		textField.setValue(value);	
		// Fires on every model change, including values typed into the field, and always passes
		// null as the argument.
		if (_observer != null) {
			_observer.update(this, null);
		}
	}

	// PropertyChangeListener implementation.
	public void propertyChange(PropertyChangeEvent e) {
		// The slider model rounds to thousandths and clamps to its range. With the default 0 to 10
		// slider, 1.2345 becomes 1235 and 12 becomes 10000, and stateChanged then rewrites the
		// field as 1.235 or 10.
		Number value = (Number)textField.getValue();
		p("value is "+ value.intValue());
		// the slider works on values scaled by 1000
		cSlider.getModel().setValue((int)Math.round(value.doubleValue()*1000));		
	}

	public void setEnabled(boolean enabled) {
		cSlider.setEnabled(enabled);
		textField.setEnabled(enabled);
	}

	public void setMyObserverUnique(MyObserverUnique observer) {
		this._observer = observer;
	}
}
