/*
 * Unit tests for a PanelInfo built on its own, without a link to the periodic table. They cover
 * the activation flag, how the info list is stored, sorted and cleared, and how refresh replaces
 * the view inside the scroll pane.
 */
package zalnevik;

import zalnevik.panels.PanelInfo;

import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import lib.JSci.PeriodicTable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PanelInfoUnitTests {
	
	App app = new App();
	PeriodicTable pElements = app.getPElements();
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testPanelInfoConstructeur() {
		PanelInfo pInfo = new PanelInfo();
		Assert.assertFalse(pInfo.isActive());
	}

	@Test
	public void testSetActive() {
		PanelInfo pInfo = new PanelInfo();
		Assert.assertFalse(pInfo.isActive());
		
		pInfo.setActive(true);
		Assert.assertTrue(pInfo.isActive());
		
		pInfo.setActive(false);
		Assert.assertFalse(pInfo.isActive());
	}

	@Test
	public void testGetListElems() {
		PanelInfo pInfo = new PanelInfo();
		pInfo.setActive(true);
		
		// Before setInfoList is called, the list is expected to be null rather than an empty
		// array.
		String[][] listElem = pInfo.getInfoList();
		Assert.assertTrue(listElem == null);
		
		String[][] infoList = {{"Hydrogen","Iron","Lead"},{"1","2","3"}};
		pInfo.setInfoList(infoList);
		listElem = pInfo.getInfoList();
		Assert.assertArrayEquals(listElem, infoList);
	}

	@Test
	public void testGetPSCroll() {
		PanelInfo pInfo = new PanelInfo();
		
		Assert.assertTrue(pInfo.getPScroll() instanceof JScrollPane);
	}

	@Test
	public void testGetPWall() {
		PanelInfo pInfo = new PanelInfo();
		
		Assert.assertTrue(pInfo.getPWall(false) instanceof JPanel);
	}

	@Test
	public void testIsActive() {
		PanelInfo pInfo = new PanelInfo();
		
		Assert.assertFalse(pInfo.isActive());
		
		pInfo.setActive(true);
		Assert.assertTrue(pInfo.isActive());
		
		pInfo.setActive(false);
		Assert.assertFalse(pInfo.isActive());
	}

	@Test
	public void testClear() {
		PanelInfo pInfo = new PanelInfo();
		pInfo.setActive(true);
		String[][] infoList = {{"Hydrogen","Iron","Lead"},{"1","2","3"}};
		pInfo.setInfoList(infoList);
		String[][] listElem = pInfo.getInfoList();
		// The list must be set before clearing, or the later null check would pass without clear
		// doing anything.
		Assert.assertFalse(listElem == null);
		
		pInfo.clear();
		listElem = pInfo.getInfoList();
		// clear is expected to put the list back to null, the same state a new panel starts in.
		Assert.assertTrue(listElem == null);
	}

	@Test
	public void testRefresh() {
		PanelInfo pInfo = new PanelInfo();
		// The view is read before and after refresh, and assertNotSame requires refresh to put in
		// a new wall panel instead of reusing the old one.
		JPanel pWall1 = (JPanel) pInfo.getPScroll().getViewport().getView();
		
		pInfo.refresh();
		JPanel pWall2 = (JPanel) pInfo.getPScroll().getViewport().getView();
		
		Assert.assertNotSame(pWall1, pWall2);	
	}

	@Test
	public void testTriInfoList() {
		PanelInfo pInfo = new PanelInfo();
		pInfo.setActive(true);
		// Names and texts are paired by position. After sorting by name, each pair is expected to
		// stay together, and each text is wrapped in HTML with the atomic number and name. For
		// example Iron, Lead, Hydrogen with texts 2, 1, 3 become Hydrogen, Iron, Lead, and
		// Hydrogen's entry reads "1: Hydrogen" followed by 3.
		String[][] infoList = {{"Iron","Lead","Hydrogen"},{"2","1","3"}};
		String[][] refInfoList = {{"Hydrogen","Iron","Lead"},
								  {"<html><h4>1: Hydrogen</h4>3<br/><hr/></html>", "<html><h4>26: Iron</h4>2<br/><hr/></html>","<html><h4>82: Lead</h4>1<br/><hr/></html>"}};
		pInfo.setInfoList(infoList);
		// Both arrays are printed so that a failed comparison can be read from the console output.
		System.out.println(Arrays.deepToString(pInfo.getInfoList()));
		System.out.println(Arrays.deepToString(refInfoList));
		Assert.assertArrayEquals(pInfo.getInfoList(), refInfoList);
	}

}
