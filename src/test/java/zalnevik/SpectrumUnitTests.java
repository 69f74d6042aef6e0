/*
 * Tests the spectrum building blocks one at a time, without a frame. SpectrumDataset sorts added
 * elements into per-band and per-mode maps, SpectrumColorManager assigns, changes and resets a
 * colour per key, SpectrumLegend lays colours out in a grid, SpectrumElement reports which bands
 * its wavelengths reach, and SpectrumChart shows data, exports an image and saves or restores its
 * x range. Most tests share one five-element set (H 250, He 400, Fe 600, Mg 300, Li 500). That
 * set's map flows from the dataset into the colour manager and then into a legend or chart.
 */
package zalnevik;

import zalnevik.panels.spectrum.SpectrumChart;
import zalnevik.panels.spectrum.SpectrumColorManager;
import zalnevik.panels.spectrum.SpectrumDataset;
import zalnevik.panels.spectrum.SpectrumElement;
import zalnevik.panels.spectrum.SpectrumLegend;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SpectrumUnitTests {

	@Test
	public void datasetTest() {
		SpectrumDataset dataset = new SpectrumDataset();
		
		double[] hIntensities = {1000};
		double[] hWavelengths = {250};
		// addElement takes intensities before wavelengths; band membership below follows the
		// wavelengths: 250 and 300 go to UV, 400 to VIS, 500 and 600 to VNIR.
		dataset.addElement("H", hIntensities, hWavelengths);
		double[] heIntensities = {2000};
		double[] heWavelengths = {400};
		dataset.addElement("He", heIntensities, heWavelengths);
		double[] feIntensities = {3000};
		double[] feWavelengths = {600};
		dataset.addElement("Fe", feIntensities, feWavelengths);
		double[] mgIntensities = {4000};
		double[] mgWavelengths = {300};
		dataset.addElement("Mg", mgIntensities, mgWavelengths);
		double[] liIntensities = {5000};
		double[] liWavelengths = {500};
		dataset.addElement("Li", liIntensities, liWavelengths);
		
		// The PR ray map is expected to hold every element whatever its wavelength.
		LinkedHashMap<String, SpectrumElement> map = dataset.getSerieForPRRay();
		
		assertTrue(map.containsKey("H"));
		assertTrue(map.containsKey("He"));
		assertTrue(map.containsKey("Fe"));
		assertTrue(map.containsKey("Mg"));
		assertTrue(map.containsKey("Li"));
		
		map = dataset.getSerieForPRCurve();
		assertTrue(map.containsKey("H"));
		assertTrue(map.containsKey("He"));
		assertTrue(map.containsKey("Fe"));
		assertTrue(map.containsKey("Mg"));
		assertTrue(map.containsKey("Li"));
		
		map = dataset.getSerieForUVRay();
		assertTrue(map.containsKey("H"));
		assertTrue(!map.containsKey("He"));
		assertTrue(!map.containsKey("Fe"));
		assertTrue(map.containsKey("Mg"));
		assertTrue(!map.containsKey("Li"));
		
		map = dataset.getSerieForVISRay();
		assertTrue(!map.containsKey("H"));
		assertTrue(map.containsKey("He"));
		assertTrue(!map.containsKey("Fe"));
		assertTrue(!map.containsKey("Mg"));
		assertTrue(!map.containsKey("Li"));
		
		map = dataset.getSerieForVNIRRay();
		assertTrue(!map.containsKey("H"));
		assertTrue(!map.containsKey("He"));
		assertTrue(map.containsKey("Fe"));
		assertTrue(!map.containsKey("Mg"));
		assertTrue(map.containsKey("Li"));
		
		map = dataset.getSerieForPRCurve();
		assertTrue(map.containsKey("H"));
		assertTrue(map.containsKey("He"));
		assertTrue(map.containsKey("Fe"));
		assertTrue(map.containsKey("Mg"));
		assertTrue(map.containsKey("Li"));
		
		// Unlike the UV, VIS and VNIR ray maps, each curve map is expected to hold all five
		// elements.
		map = dataset.getSerieForUVCurve();
		assertTrue(map.containsKey("H"));
		assertTrue(map.containsKey("He"));
		assertTrue(map.containsKey("Fe"));
		assertTrue(map.containsKey("Mg"));
		assertTrue(map.containsKey("Li"));
		
		map = dataset.getSerieForVISCurve();
		assertTrue(map.containsKey("H"));
		assertTrue(map.containsKey("He"));
		assertTrue(map.containsKey("Fe"));
		assertTrue(map.containsKey("Mg"));
		assertTrue(map.containsKey("Li"));
		
		map = dataset.getSerieForVNIRCurve();
		assertTrue(map.containsKey("H"));
		assertTrue(map.containsKey("He"));
		assertTrue(map.containsKey("Fe"));
		assertTrue(map.containsKey("Mg"));
		assertTrue(map.containsKey("Li"));
		
		// Keys come out as H, He, Li, Mg, Fe, which is neither insertion order (H, He, Fe, Mg, Li)
		// nor intensity or wavelength order but matches ascending atomic number; legendTest relies
		// on the same order.
		Object[] symTab = dataset.getSerieForPRRay().keySet().toArray(); // symbol table for the dataset
		assertEquals("H", symTab[0]);
		assertEquals("He", symTab[1]);
		assertEquals("Li", symTab[2]);
		assertEquals("Mg", symTab[3]);
		assertEquals("Fe", symTab[4]);
	}
	
	@Test
	public void colorManagerTest() {
		SpectrumDataset dataset = new SpectrumDataset();
		
		double[] hIntensities = {1000};
		double[] hWavelengths = {250};
		dataset.addElement("H", hIntensities, hWavelengths);
		double[] heIntensities = {2000};
		double[] heWavelengths = {400};
		dataset.addElement("He", heIntensities, heWavelengths);
		double[] feIntensities = {3000};
		double[] feWavelengths = {600};
		dataset.addElement("Fe", feIntensities, feWavelengths);
		double[] mgIntensities = {4000};
		double[] mgWavelengths = {300};
		dataset.addElement("Mg", mgIntensities, mgWavelengths);
		double[] liIntensities = {5000};
		double[] liWavelengths = {500};
		dataset.addElement("Li", liIntensities, liWavelengths);
		
		LinkedHashMap<String, SpectrumElement> elemMap = dataset.getSerieForPRRay();
		
		SpectrumColorManager colorManager = new SpectrumColorManager();
		colorManager.update(elemMap);
		
		// Cloned so the snapshot stays as it was after update even if setColor changes the map
		// that getColors returns; the cast is unchecked because clone returns Object.
		LinkedHashMap<String, Color> colorMap = (LinkedHashMap<String, Color>) colorManager.getColors().clone();
		
		// The colour map must have the same keys in the same order as the element map.
		assertArrayEquals(elemMap.keySet().toArray(), colorMap.keySet().toArray());
		
		colorManager.setColor("H", Color.BLACK);
		assertEquals(colorManager.getColors().get("H"), Color.BLACK);
		// resetColors is expected to bring every key back to the colour update first gave it, so
		// the whole map equals the snapshot again.
		colorManager.resetColors();
		assertEquals(colorMap, colorManager.getColors());

		// the 61st element is not drawn black
		LinkedHashMap<String, SpectrumElement> many = new LinkedHashMap<String, SpectrumElement>();
		// The values are null, so update is expected to need only the keys; keys E0..E60 make E60
		// the 61st.
		for (int i = 0; i < 61; i++) many.put("E" + i, null);
		colorManager.update(many);
		Color c = colorManager.getColors().get("E60");
		// Index 2 of the HSB triple is brightness, so any value above 0 means E60 is not pure
		// black.
		assertTrue(Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null)[2] > 0);
	}
	
	@Test
	public void legendTest() {
		JFrame frame = new JFrame("JFrame Test");
		
		SpectrumDataset dataset = new SpectrumDataset();
		
		double[] hIntensities = {1000};
		double[] hWavelengths = {250};
		dataset.addElement("H", hIntensities, hWavelengths);
		double[] heIntensities = {2000};
		double[] heWavelengths = {400};
		dataset.addElement("He", heIntensities, heWavelengths);
		double[] feIntensities = {3000};
		double[] feWavelengths = {600};
		dataset.addElement("Fe", feIntensities, feWavelengths);
		double[] mgIntensities = {4000};
		double[] mgWavelengths = {300};
		dataset.addElement("Mg", mgIntensities, mgWavelengths);
		double[] liIntensities = {5000};
		double[] liWavelengths = {500};
		dataset.addElement("Li", liIntensities, liWavelengths);
		
		LinkedHashMap<String, SpectrumElement> elemMap = dataset.getSerieForPRRay();
		
		SpectrumColorManager colorManager = new SpectrumColorManager();
		colorManager.update(elemMap);
		
		LinkedHashMap<String, Color> colorMap = colorManager.getColors();
		
		// The legend is built from the colour map with the frame as its window; its items follow
		// the map's key order.
		SpectrumLegend legend = new SpectrumLegend(colorMap, frame, null);
		frame.add(legend);
		
		assertEquals(elemMap.size(), legend.getComponentCount());
		
		Component[] itemList = legend.getComponents();
		// Each legend item is a JPanel named after its key, so the names reveal the order.
		assertEquals("H", ((JPanel)itemList[0]).getName());
		assertEquals("He", ((JPanel)itemList[1]).getName());
		assertEquals("Li", ((JPanel)itemList[2]).getName());
		assertEquals("Mg", ((JPanel)itemList[3]).getName());
		assertEquals("Fe", ((JPanel)itemList[4]).getName());
		
		// A 250x50 minimum size and a visible frame give the legend a real size to lay out in; for
		// five items the expected grid is 5 columns and 2 rows.
		frame.setMinimumSize(new Dimension(250, 50));
		frame.setVisible(true);
		frame.repaint();
		assertEquals(2, legend.getNbColumnNbRow()[1]);
		assertEquals(5, legend.getNbColumnNbRow()[0]);
		// Disposing releases the native window so later tests do not inherit it.
		frame.dispose();

		// a legend from colours shows them in its own grid; one with no parent draws an image
		legend = new SpectrumLegend(new Color[] { Color.RED, Color.BLUE });
		assertEquals(2, legend.getComponentCount());
		// Index 0 of getNbColumnNbRow is the column count actually set on the legend's GridLayout.
		assertEquals(legend.getNbColumnNbRow()[0], ((GridLayout) legend.getLayout()).getColumns());
		JPanel parent = new JPanel();
		parent.setSize(1000, 100);
		parent.add(legend);
		// A 1000-wide parent gives 24 columns for only two colours, so the column count follows
		// the parent's width, not the number of items.
		assertEquals(24, legend.getNbColumnNbRow()[0]);
		new JPanel().add(legend); // a later parent is followed
		// Swing moves the legend out of the first parent when it is added to another; the new
		// panel has zero width, which leaves one column.
		assertEquals(1, legend.getNbColumnNbRow()[0]);
		// With no colours and no parent, the drawn image is expected to be 500 pixels wide.
		assertEquals(500, new SpectrumLegend().getBufferedImage().getWidth());
	}
	
	@Test 
	public void elementTest() {
		SpectrumElement elem;
		
		double[] uvVals = {500000};
		double[] visVals = {800};
		// The first array holds intensities and the second wavelengths; the flags follow the
		// wavelengths, so 800 alone reaches only VNIR, and the item count equals the array length.
		elem = new SpectrumElement("H", uvVals, visVals);
		assertFalse(elem.haveUVData());
		assertFalse(elem.haveVISData());
		assertTrue(elem.haveVNIRData());
		assertEquals(1, elem.getItemCount());
		
		uvVals = new double[]{500000, 6000};
		visVals = new double[]{800, 300};
		// Adding 300 to 800 turns on UV next to VNIR; 400 and 500 below give VIS and VNIR instead.
		elem = new SpectrumElement("He", uvVals, visVals);
		assertTrue(elem.haveUVData());
		assertFalse(elem.haveVISData());
		assertTrue(elem.haveVNIRData());
		assertEquals(2, elem.getItemCount());

		uvVals = new double[]{500000, 6000};
		visVals = new double[]{400, 500};
		elem = new SpectrumElement("Li", uvVals, visVals);
		assertFalse(elem.haveUVData());
		assertTrue(elem.haveVISData());
		assertTrue(elem.haveVNIRData());
		assertEquals(2, elem.getItemCount());
		
		uvVals = new double[]{500000, 6000, 300};
		visVals = new double[]{260, 800, 860}; // not logical data but not an important test problem
		elem = new SpectrumElement("Fe", uvVals, visVals);
		// 260 counts as UV while 800 and 860 both fall in VNIR, so VIS stays false; replacing 860
		// with 400 below turns VIS on as well.
		assertTrue(elem.haveUVData());
		assertFalse(elem.haveVISData());
		assertTrue(elem.haveVNIRData());
		assertEquals(3, elem.getItemCount());
		
		uvVals = new double[]{500000, 6000, 300};
		visVals = new double[]{260, 800, 400}; // not logical data but not an important test problem
		elem = new SpectrumElement("Fe", uvVals, visVals);
		assertTrue(elem.haveUVData());
		assertTrue(elem.haveVISData());
		assertTrue(elem.haveVNIRData());
		assertEquals(3, elem.getItemCount());
	}
	
    @Test
    public void chartTest() throws Exception {
    	SpectrumDataset dataset = new SpectrumDataset();
		
		double[] hIntensities = {1000};
		double[] hWavelengths = {250};
		dataset.addElement("H", hIntensities, hWavelengths);
		double[] heIntensities = {2000};
		double[] heWavelengths = {400};
		dataset.addElement("He", heIntensities, heWavelengths);
		double[] feIntensities = {3000};
		double[] feWavelengths = {600};
		dataset.addElement("Fe", feIntensities, feWavelengths);
		double[] mgIntensities = {4000};
		double[] mgWavelengths = {300};
		dataset.addElement("Mg", mgIntensities, mgWavelengths);
		double[] liIntensities = {5000};
		double[] liWavelengths = {500};
		dataset.addElement("Li", liIntensities, liWavelengths);
		
		LinkedHashMap<String, SpectrumElement> elemMap = dataset.getSerieForPRRay();
		
		SpectrumColorManager colorManager = new SpectrumColorManager();
		colorManager.update(elemMap);
		
		LinkedHashMap<String, Color> colorMap = colorManager.getColors();
    	
    	// Mode DIRAC over 0..1000; child 1 is the title label and child 2 the ChartPanel, which
    	// later lines reach by index.
    	SpectrumChart chart = new SpectrumChart("Test", 0, 1000, SpectrumChart.Mode.DIRAC);
    	
    	// SETELEMENTLIST
    	
    	chart.setElementList(null, null);
    	// With null elements and colours the label shows a no-data message built from the title,
    	// and the y axis still gets a positive upper bound.
    	assertEquals("No data for Test", ((JLabel)chart.getComponent(1)).getText());
    	ValueAxis yAxis = ((ChartPanel)chart.getComponent(2)).getChart().getXYPlot().getRangeAxis();
    	assertTrue(yAxis.getUpperBound() > 0);
    	// a peak of 1.5 fits under the y axis
    	LinkedHashMap<String, SpectrumElement> weak = new LinkedHashMap<String, SpectrumElement>();
    	weak.put("H", new SpectrumElement("H", new double[] { 1.5 }, new double[] { 300 }));
    	chart.setElementList(weak, null);
    	// The axis fetched before is checked again, and its upper bound must reach the 1.5 peak.
    	assertTrue(yAxis.getUpperBound() >= 1.5);
    	// a failed export of the temporary image is reported as such
    	File tmp = new File("tmp");
    	// A directory named tmp is expected to block the temporary image export; mkdir must
    	// succeed, so a tmp left from an earlier run fails the test here.
    	assertTrue(tmp.mkdir());
    	try {
    		// createPng is private, so it is called by reflection, which wraps any exception it
    		// throws in InvocationTargetException; fail runs only if the call returns normally.
    		Method createPng = SpectrumChart.class.getDeclaredMethod("createPng");
    		createPng.setAccessible(true);
    		createPng.invoke(chart);
    		fail();
    	} catch (InvocationTargetException e) {
    		assertTrue(e.getCause() instanceof IOException);
    	} finally {
    		// Deleting tmp in finally lets the next run's mkdir succeed.
    		tmp.delete();
    	}
    	
    	chart = new SpectrumChart("Test", 0, 1000, SpectrumChart.Mode.DIRAC);
    	chart.setElementList(elemMap, colorMap);
    	// A fresh chart gets the five-element map and its colours, and its label then shows the
    	// bare title.
    	assertEquals("Test", ((JLabel)chart.getComponent(1)).getText());
    	
    	// SAVERANGE - LOADSAVEDRANGE
    	
    	chart.saveRange();
    	
    	((ChartPanel)chart.getComponent(2)).getChart().getXYPlot().getDomainAxis().setRange(new Range(200, 300));
    	
    	assertEquals(new Range(200, 300), ((ChartPanel)chart.getComponent(2)).getChart().getXYPlot().getDomainAxis().getRange());
    	
    	chart.loadSavedRange();
    	
    	// The initial domain is 0..1000 widened by 5 on each side, giving -5..1005.
    	assertEquals(new Range(-5, 1005), ((ChartPanel)chart.getComponent(2)).getChart().getXYPlot().getDomainAxis().getRange());
    
    	((ChartPanel)chart.getComponent(2)).getChart().getXYPlot().getDomainAxis().setRange(new Range(200, 300));
    	// Saving again replaces the earlier snapshot, so loading now restores 200..300 rather than
    	// -5..1005.
    	chart.saveRange();
    	((ChartPanel)chart.getComponent(2)).getChart().getXYPlot().getDomainAxis().setRange(new Range(5, 305));
    	
    	assertEquals(new Range(5, 305), ((ChartPanel)chart.getComponent(2)).getChart().getXYPlot().getDomainAxis().getRange());
    	
    	chart.loadSavedRange();
    	
    	assertEquals(new Range(200, 300), ((ChartPanel)chart.getComponent(2)).getChart().getXYPlot().getDomainAxis().getRange());
    }
}
