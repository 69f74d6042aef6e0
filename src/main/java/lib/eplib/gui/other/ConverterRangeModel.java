package lib.eplib.gui.other;

import javax.swing.DefaultBoundedRangeModel;

/**
 * The model shared by a slider and a text field: the slider moves in whole units while the field
 * keeps the exact double value.
 */
public class ConverterRangeModel extends DefaultBoundedRangeModel {

	/** slider units per value unit */
	private double multiplier = 1.0;
	private double doubleValue = 0.0;

	/** range 0..max, value 0 */
	public ConverterRangeModel(int max) {
		super(0, 0, 0, max);
	}

	public double getMultiplier() {
		return multiplier;
	}

	public double getDoubleValue() {
		return doubleValue;
	}

	/** keeps the fraction, e.g. 386.662, and moves the slider to the whole part */
	public void setDoubleValue(double value) {
		// set before the slider moves, so its listeners already read the new value
		doubleValue = value;
		super.setValue((int) (value * multiplier));
	}

	/** a value set through the slider: the double value follows it */
	@Override
	public void setValue(int n) {
		doubleValue = n / multiplier;
		super.setValue(n);
	}
}
