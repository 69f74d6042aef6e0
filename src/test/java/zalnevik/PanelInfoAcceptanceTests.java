/*
 * Acceptance tests that drive a whole App. Each test takes the periodic table and the info panel
 * from it, links the panel to the table's selected elements, and checks which editor panes end up
 * on the panel's wall.
 */
package zalnevik;

import zalnevik.panels.PanelInfo;

import java.awt.Component;

import javax.swing.JEditorPane;

import lib.JSci.PeriodicTable;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class PanelInfoAcceptanceTests {

	App app = new App();

	@Before
	public void beforeTests(){
		// JUnit 4 builds a new instance for each test method, so every test gets its own App; its
		// frame is built here before the test runs.
		app.getJFrame();
	}
	
	@Test
	public void testInitialization() {
		PeriodicTable pElements = app.getPElements();
		PanelInfo pInfo = app.getPInfo();

		pInfo.setActive(true);
		pInfo.setInfoList(pElements.getListSelectedElems());
		pInfo.refresh();	
		
		Assert.assertTrue(pInfo.isVisible());
		
		long nbComps = pInfo.getPWall(false).getComponentCount();
		Assert.assertEquals(0, nbComps);
		
		Component[] comps = pInfo.getPWall(false).getComponents();
		for(String symbol : pElements.getValues()){
			String elemName = JSci.chemistry.PeriodicTable.getName(symbol);
			boolean exist = false;
			for(Component comp : comps){
				if(((JEditorPane) comp).getName() == elemName){
					exist = true; // On pourrait enlever ce boolean et faire une exception dés que l'on trouve l'élément
				}
			}
			// Ici, les informations de tous les éléments sont présents
			Assert.assertTrue(exist);
		}
	}
	
	@Test public void testAddElement(){
		PeriodicTable pElements = app.getPElements();
		PanelInfo pInfo = app.getPInfo();

		pInfo.setActive(true);
		pInfo.setInfoList(pElements.getListSelectedElems());
		
		// No refresh is called after the selection, so the panel must pick up the change from the
		// table by itself and show exactly one pane named Lithium.
		pElements.selectElement("Lithium");
		
		long nbComps = pInfo.getPWall(false).getComponentCount();
		Assert.assertEquals(1, nbComps);
		
		Component[] comps = pInfo.getPWall(false).getComponents();
		boolean exist = false;
		for(Component comp: comps){
			String name = ((JEditorPane) comp).getName();
			if(name.equals("Lithium")){
				exist = true;
				break;
			}
		}
		Assert.assertTrue(exist);
	}
	
	@Test public void testClearInfo(){
		PeriodicTable pElements = app.getPElements();
		PanelInfo pInfo = app.getPInfo();

		pInfo.setActive(true);
		pInfo.setInfoList(pElements.getListSelectedElems());
		pInfo.refresh();	
		// The panel is cleared and then deactivated before the last refresh, so the check covers
		// an inactive panel that has no info list.
		pInfo.clear();				
		pInfo.setActive(false);
		pInfo.refresh();
		long nbComps = pInfo.getPWall(false).getComponentCount();
		Assert.assertEquals(0, nbComps);
	}
	
	
}
