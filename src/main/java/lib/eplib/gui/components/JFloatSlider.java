package lib.eplib.gui.components;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;

/**
extension of JSlider to use float values
 */
public class JFloatSlider extends JSlider {
	
	/**
	 * Floats are stored as ints times 1000, e.g. 1.5 is slider value 1500; precision is 0.001.
	 */
	private final int SCALE = 1000;

	/**
	   @param min     min value
	   @param max	max value
	   @param init	init value
	 @param tick	tick in float
	 */
	public JFloatSlider(float min, float max,float init,float tick) {
		super();
		setMinimum((int)(min * SCALE));
		setMaximum((int)(max * SCALE));
		setValue((int)(init * SCALE));

		//set the labels and the interval between them
		Hashtable<Integer, JLabel> ht = new Hashtable<Integer, JLabel>();
		int tickSpacing = 25;
		float i;
		// One label every 25 ticks, and tick must be positive. With min 0, max 10, tick 0.1,
		// labels fall at 0, 2.5, 5, 7.5, 10.
		for (i=min; i<=max;i += tick*tickSpacing) {
			JLabel l = new JLabel(""+i);
			// rint keeps float drift from the loop off the key.
			ht.put((int)Math.rint(i*SCALE),l);
		}
		setLabelTable(ht);
		setMajorTickSpacing((int)(tick*SCALE*tickSpacing));
		// Paint ticks and labels.
		setPaintTicks(true);
		setPaintLabels(true);
	}

	/**
	   @return		current value of the slider.
	 */
	public float getFloatValue() {
		return getValue()/(float)SCALE;
	}
}
