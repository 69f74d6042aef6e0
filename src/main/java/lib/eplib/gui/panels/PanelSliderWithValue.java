package lib.eplib.gui.panels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import lib.eplib.gui.other.ConverterRangeModel;
import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;

/**
 * Shows a label, a formatted number field and an optional slider that all share one
 * ConverterRangeModel, and notifies a single observer when the value changes.
 */
public class PanelSliderWithValue extends JPanel implements MyObservableByObserverUnique, ChangeListener, PropertyChangeListener {

	private MyObserverUnique _observer = null;
	JFormattedTextField textField;
    JSlider slider;
    ConverterRangeModel sliderModel;
    String _title;
    JLabel _label;
    NumberFormat numberFormat;
    static final boolean MULTICOLORED = false;
    static final boolean BORDERED = false;
    static final int MAX = 10000;

    /** Create a new panel with a default title and scale, without slider */
    public PanelSliderWithValue() {
		this("Default title", 100, 0.0, false);
	}

	/** Create a new panel with initial title and scale */
	public PanelSliderWithValue(String myTitle, int max) {
		this(myTitle, max, 0.0, false);
	}

	/**
	 * Create a new panel with custom initial title, scale and value.
	 */
	public PanelSliderWithValue(String myTitle, int max, double val) {
		this(myTitle, max, val, false);
	}

	/**
	 * Create a new panel with custom initial title and scale; the slider is
	 * shown only when hasSlide is true.
	 */
	public PanelSliderWithValue(String myTitle, int max, boolean hasSlide) {
		this(myTitle, max, 0.0, hasSlide);
	}

	/**
	 * Create a new panel with custom initial title, scale and value; the
	 * slider is shown below the text field only when hasSlide is true.
	 */
	public PanelSliderWithValue(String myTitle, int max, double val, boolean hasSlide) {

		setLayout(new FlowLayout(FlowLayout.LEFT));
		setOpaque(false);
		add(_label = new JLabel(myTitle));
		_title = myTitle;
		sliderModel = new ConverterRangeModel(max);

		// Add the text field and the slider.
		numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMaximumFractionDigits(3);

		NumberFormatter formatter = new NumberFormatter(numberFormat);
		// Invalid text may be typed freely and is committed only on Enter or focus loss, so the
		// "value" property changes only at those moments.
		formatter.setAllowsInvalid(true);
		formatter.setCommitsOnValidEdit(false);
		textField = new JFormattedTextField(formatter);
		textField.setColumns(10);

		// Only commits of the "value" property reach propertyChange, which writes them into the
		// shared model.
		textField.addPropertyChangeListener("value", this);

		// The slider shares the model, so text edits update the model even when the slider is not
		// added to the panel.
		slider = new JSlider(sliderModel);

		slider.setFocusable(false);
		slider.setMajorTickSpacing(sliderModel.getMaximum() / 2);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.addChangeListener(this);

		// Minimum, preferred and maximum are all 140 pixels wide, so the field column keeps a
		// fixed width whatever the layout offers.
		JPanel unitGroup = new JPanel() {
			@Override
			public Dimension getMinimumSize() {
				return getPreferredSize();
			}

			@Override
			public Dimension getPreferredSize() {
				return new Dimension(140, super.getPreferredSize().height);
			}

			@Override
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
		};
		unitGroup.setLayout(new BoxLayout(unitGroup, BoxLayout.PAGE_AXIS));
		unitGroup.setOpaque(false);

		unitGroup.add(textField);
		if (hasSlide) {
			unitGroup.add(slider);
		}
		add(unitGroup);
		unitGroup.setAlignmentY(0.0F);
		// Set last, after the listener is attached, so the initial value goes through
		// propertyChange into the model.
		textField.setValue(val);
	}

	public String getTitle() {
		return _title;
	}

	@Override
	public Dimension getMaximumSize() {
		// The width is unbounded and the height is fixed to the preferred height, so a BoxLayout
		// parent stretches this panel only horizontally.
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}

	public double getMultiplier() {
		return sliderModel.getMultiplier();
	}

	public double getValue() {
		return sliderModel.getDoubleValue();
	}

	public void setValue(double value) {
		// As if typed: the field's "value" listener writes the exact value into the model and
		// tells the observer.
		textField.setValue(value);
	}

	public boolean getValueIsAdjusting() {
		return slider.getValueIsAdjusting();
	}

	// Listen to changes in the model.
	@Override
	public void stateChanged(ChangeEvent e) {

		double value = sliderModel.getDoubleValue();
		// Setting a different value fires the field's "value" property, which re-enters
		// propertyChange.
		textField.setValue(value);
		if (_observer != null) {
			_observer.update(this, null);
		}
	}

	// Listen for when the text field has been changed by the user.
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Committed values come from the NumberFormatter or from setValue with a Double, so they
		// are Numbers.
		Number value = (Number) e.getNewValue();
		sliderModel.setDoubleValue(value.doubleValue());
		// Selecting the text makes the next keystrokes replace the committed number.
		textField.selectAll();

		if (_observer != null) {
			_observer.update(this, null);
		}

	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the child components are toggled; super.setEnabled is not called.
		_label.setEnabled(enabled);
		textField.setEnabled(enabled);
		slider.setEnabled(enabled);
	}

	@Override
	public void setMyObserverUnique(MyObserverUnique o) {
		this._observer = o;
	}

}
