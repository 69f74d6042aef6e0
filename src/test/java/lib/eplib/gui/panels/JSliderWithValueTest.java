/*
 * Checks that JSliderWithValue tells its observer once when its slider moves, and that 2500 slider
 * units read back as 2.5.
 */
package lib.eplib.gui.panels;

import static org.junit.Assert.assertEquals;

import javax.swing.JSlider;

import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;

import org.junit.Test;

public class JSliderWithValueTest {

	int updates = 0;

	@Test
	public void testObserverLearnsOfSliderMove() {
		JSliderWithValue sliderWithValue = new JSliderWithValue();
		sliderWithValue.setMyObserverUnique(new MyObserverUnique() {
			public void update(MyObservableByObserverUnique o, Object arg) {
				updates++;
			}
		});
		((JSlider) sliderWithValue.getComponent(1)).setValue(2500);
		assertEquals(2.5f, sliderWithValue.getValue(), 0);
		assertEquals(1, updates);
	}
}
