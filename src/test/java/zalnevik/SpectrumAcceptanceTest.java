/*
 * Drives a whole SpectrumFrame through its public methods and its Swing component tree, checking
 * what a user would see. Each test builds a fresh frame and feeds it a map from element name to a
 * two-row array, with wavelengths in the first row and intensities in the second. It then reads
 * either the map of displayed elements or the JFreeChart axes of the UV, VIS and IF charts. The
 * axis tests reach those charts by position in the content pane, so they depend on the frame's
 * layout order.
 */
package zalnevik;

import zalnevik.panels.spectrum.SpectrumElement;
import zalnevik.panels.spectrum.SpectrumFrame;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SpectrumAcceptanceTest {

	@Test
	public void initTest() {
		SpectrumFrame frame = new SpectrumFrame();
		// A freshly built frame, with no data yet, is expected to hold seven top-level components
		// in its content pane.
		assertEquals(7, frame.getContentPane().getComponentCount());
	}
	
	@Test
	public void updateDataTest() {
		SpectrumFrame frame = new SpectrumFrame();
		HashMap<String, double[][]> dataSetForTest = new HashMap<>();
		// Row 0 holds wavelengths and row 1 intensities, one point each, as the assertions below
		// read back: H gives wavelength 300 and intensity 301.
		double[][] data = new double[][] { { 300 }, { 301 } };
		dataSetForTest.put("H", data);
		data = new double[][] { { 400 }, { 401 } };
		dataSetForTest.put("He", data);
		data = new double[][] { { 500 }, { 501 } };
		dataSetForTest.put("Fe", data);
		
		// All three flags are on, so all three elements are expected in the displayed map that is
		// read with the same flags.
		frame.updateData(dataSetForTest, true, true, true, 0, 1000);
		
		LinkedHashMap<String, SpectrumElement> map = frame.getAllElementsDiplayed(true, true, true);
		
		assertEquals(300, map.get("H").getWavelength(0), 1);
		assertEquals(301, map.get("H").getIntensity(0), 1);
		assertEquals(400, map.get("He").getWavelength(0), 1);
		assertEquals(401, map.get("He").getIntensity(0), 1);
		assertEquals(500, map.get("Fe").getWavelength(0), 1);
		assertEquals(501, map.get("Fe").getIntensity(0), 1);

		// with UV alone, only the elements of the UV chart get colours
		frame.updateData(dataSetForTest, true, false, false, 0, 1000);
		// H at 300 is the only key expected; He at 400 and Fe at 500 drop out once the other two
		// flags are off.
		assertArrayEquals(new Object[] { "H" }, frame.getAllElementsDiplayed(true, false, false).keySet().toArray());
	}
	
	@Test
	public void updateAllAxisTest() {
		SpectrumFrame frame = new SpectrumFrame();
		HashMap<String, double[][]> dataSetForTest = new HashMap<>();
		// Each element now has two points, so one element can reach more than one chart: Fe has
		// wavelengths 500 and 280.
		double[][] data = new double[][] { {300, 390}, { 100, 1000 } };
		dataSetForTest.put("H", data);
		data = new double[][] { {400, 480}, { 200, 2000 } };
		dataSetForTest.put("He", data);
		data = new double[][] { {500, 280}, { 300, 3000 } };
		dataSetForTest.put("Fe", data);
		
		frame.updateData(dataSetForTest, true, true, true, 0, 100);

		// Content-pane children 2, 3 and 4 hold the UV, VIS and IF charts, each with its
		// ChartPanel as third child; reordering the frame's layout breaks these casts.
		ChartPanel uvChart = (ChartPanel)((JPanel)frame.getContentPane().getComponents()[2]).getComponents()[2];
		ChartPanel visChart = (ChartPanel)((JPanel)frame.getContentPane().getComponents()[3]).getComponents()[2];
		ChartPanel ifChart = (ChartPanel)((JPanel)frame.getContentPane().getComponents()[4]).getComponents()[2];
		
		XYPlot uvPlot = (XYPlot)uvChart.getChart().getPlot();
		XYPlot visPlot = (XYPlot)visChart.getChart().getPlot();
		XYPlot ifPlot = (XYPlot)ifChart.getChart().getPlot();
		
		ValueAxis uvAxeX = uvPlot.getDomainAxis();
		ValueAxis uvAxeY = uvPlot.getRangeAxis();
		ValueAxis visAxeX = visPlot.getDomainAxis();
		ValueAxis visAxeY = visPlot.getRangeAxis();
		ValueAxis ifAxeX = ifPlot.getDomainAxis();
		ValueAxis ifAxeY = ifPlot.getRangeAxis();
		
		// These bounds match those in axisChangedTest, which passes 0 and 1000 instead of 0 and
		// 100, so those last arguments do not change the axes checked here; the x bounds are wider
		// than the data and every y axis starts at 0.
		assertEquals(235, uvAxeX.getLowerBound(), 0.5);
		assertEquals(346, uvAxeX.getUpperBound(), 0.5);
		assertEquals(0, uvAxeY.getLowerBound(), 0.5);
		assertEquals(3050.25, uvAxeY.getUpperBound(), 0.5);
		assertEquals(376, visAxeX.getLowerBound(), 0.5); // vnir not visible
		assertEquals(474, visAxeX.getUpperBound(), 0.5);
		assertEquals(0, visAxeY.getLowerBound(), 0.5);
		assertEquals(1011, visAxeY.getUpperBound(), 0.5);
		assertEquals(466, ifAxeX.getLowerBound(), 0.5);
		assertEquals(910, ifAxeX.getUpperBound(), 0.5);
		assertEquals(0, ifAxeY.getLowerBound(), 0.5);
		assertEquals(2099.5, ifAxeY.getUpperBound(), 0.5);
	}
	
	@Test
	public void axisChangedTest() {
		SpectrumFrame frame = new SpectrumFrame();
		HashMap<String, double[][]> dataSetForTest = new HashMap<>();
		double[][] data = new double[][] { {300, 390}, { 100, 1000 } };
		dataSetForTest.put("H", data);
		data = new double[][] { {400, 480}, { 200, 2000 } };
		dataSetForTest.put("He", data);
		data = new double[][] { {500, 280}, { 300, 3000 } };
		dataSetForTest.put("Fe", data);
		
		frame.updateData(dataSetForTest, true, true, true, 0, 1000);

		ChartPanel uvChart = (ChartPanel)((JPanel)frame.getContentPane().getComponents()[2]).getComponents()[2];
		ChartPanel visChart = (ChartPanel)((JPanel)frame.getContentPane().getComponents()[3]).getComponents()[2];
		ChartPanel ifChart = (ChartPanel)((JPanel)frame.getContentPane().getComponents()[4]).getComponents()[2];
		
		XYPlot uvPlot = (XYPlot)uvChart.getChart().getPlot();
		XYPlot visPlot = (XYPlot)visChart.getChart().getPlot();
		XYPlot ifPlot = (XYPlot)ifChart.getChart().getPlot();
		
		ValueAxis uvAxeX = uvPlot.getDomainAxis();
		ValueAxis uvAxeY = uvPlot.getRangeAxis();
		ValueAxis visAxeX = visPlot.getDomainAxis();
		ValueAxis visAxeY = visPlot.getRangeAxis();
		ValueAxis ifAxeX = ifPlot.getDomainAxis();
		ValueAxis ifAxeY = ifPlot.getRangeAxis();
		
		// Zooming only the UV x axis to 280..290 is expected to leave the UV y axis and both other
		// charts as they were.
		uvAxeX.setRange(new Range(280, 290), true, true);
		
		assertEquals(280, uvAxeX.getLowerBound(), 0.5);
		assertEquals(290, uvAxeX.getUpperBound(), 0.5);
		assertEquals(0, uvAxeY.getLowerBound(), 0.5);
		assertEquals(3050, uvAxeY.getUpperBound(), 0.5);
		assertEquals(376, visAxeX.getLowerBound(), 0.5); // vnir not visible
		assertEquals(474, visAxeX.getUpperBound(), 0.5);
		assertEquals(0, visAxeY.getLowerBound(), 0.5);
		assertEquals(1011, visAxeY.getUpperBound(), 0.5);
		assertEquals(466, ifAxeX.getLowerBound(), 0.5);
		assertEquals(910, ifAxeX.getUpperBound(), 0.5);
		assertEquals(0, ifAxeY.getLowerBound(), 0.5);
		assertEquals(2099.5, ifAxeY.getUpperBound(), 0.5);
		
		// Asking for 0..1000, wider than the UV chart's extent, is expected to give back the same
		// 235..346 that updateData produced rather than the requested range.
		uvAxeX.setRange(new Range(0, 1000), true, true);
		
		assertEquals(235, uvAxeX.getLowerBound(), 0.5);
		assertEquals(346, uvAxeX.getUpperBound(), 0.5);
		assertEquals(0, uvAxeY.getLowerBound(), 0.5);
		assertEquals(3050, uvAxeY.getUpperBound(), 0.5);
		assertEquals(376, visAxeX.getLowerBound(), 0.5); // vnir not visible
		assertEquals(474, visAxeX.getUpperBound(), 0.5);
		assertEquals(0, visAxeY.getLowerBound(), 0.5);
		assertEquals(1011, visAxeY.getUpperBound(), 0.5);
		assertEquals(466, ifAxeX.getLowerBound(), 0.5);
		assertEquals(910, ifAxeX.getUpperBound(), 0.5);
		assertEquals(0, ifAxeY.getLowerBound(), 0.5);
		assertEquals(2099.5, ifAxeY.getUpperBound(), 0.5);
		
		uvAxeX.setRange(new Range(281, 305), true, true);
		// An explicit y range is kept as given, and the VIS and IF charts still keep their bounds.
		uvAxeY.setRange(new Range(0, 1000), true, true);
		
		assertEquals(281, uvAxeX.getLowerBound(), 0.5);
		assertEquals(305, uvAxeX.getUpperBound(), 0.5);
		assertEquals(0, uvAxeY.getLowerBound(), 0.5);
		assertEquals(1000, uvAxeY.getUpperBound(), 0.5);
		assertEquals(376, visAxeX.getLowerBound(), 0.5); // vnir not visible
		assertEquals(474, visAxeX.getUpperBound(), 0.5);
		assertEquals(0, visAxeY.getLowerBound(), 0.5);
		assertEquals(1011, visAxeY.getUpperBound(), 0.5);
		assertEquals(466, ifAxeX.getLowerBound(), 0.5);
		assertEquals(910, ifAxeX.getUpperBound(), 0.5);
		assertEquals(0, ifAxeY.getLowerBound(), 0.5);
		assertEquals(2099.5, ifAxeY.getUpperBound(), 0.5);
	}
	
	@Test
	public void colorsChangeTest() {
		SpectrumFrame frame = new SpectrumFrame();
	}
}
