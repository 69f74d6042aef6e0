/*
 * Drives the whole App through its getters and checks what the elements table shows after clicks
 * on the database buttons and element selectors, context saves and loads, and typed wavelength
 * limits. JUnit builds a new instance for each test method, so the field initialisers give every
 * test its own App and no selection carries over.
 */
package zalnevik;

import zalnevik.panels.PanelDatabasesSelector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;

import lib.JSci.PanelElementsSelectors;
import lib.eplib.gui.components.TableSortFilter;
import lib.eplib.utils.Tools;

import org.junit.Test;

/**
 * The jobs of the program as App joins its panels; button 0 is the Martian database, button 1 NIST.
 */
public class AppJobsTest {

	App app = new App();
	JFrame frame = app.getJFrame();
	PanelElementsSelectors selectors = app.getPElements().getPSelectors();
	TableSortFilter table = app.getTableElements();

	@Test
	public void testAllElementsInDatabaseColours() {
		// Both databases are ticked, so the table holds the rows of both.
		app.getPDatabase().getButton(0).doClick();
		app.getPDatabase().getButton(1).doClick();
		selectors.clickOnSpecificSelectors("ALL ELEMENTS");

		// 107 Martian rows, then 120 NIST rows
		assertEquals(227, table.getRowCount());
		assertEquals(Color.RED, foreground(0));
		// Row 226 is the last of the 227 rows, so it is a NIST row.
		assertEquals(Color.BLUE, foreground(226));

		// sorted by wavelength, the table takes a database with no row, or a row with a null cell
		table.getRowSorter().toggleSortOrder(3);
		// The sort on column 3 is set first, so an empty table and a null cell are both met while
		// a sorter is active.
		table.setData(new Object[0][]);
		assertEquals(0, table.getRowCount());
		table.setData(new Object[][] { { "NIST", "H", "I", null, 1f }, { "NIST", "H", "I", 656.468f, 1f } });
		// The test expects Float even though the first row holds null in that column.
		assertEquals(Float.class, table.getColumnClass(3));
	}

	@Test
	public void testMajorSelector() {
		app.getPDatabase().getButton(1).doClick();
		selectors.clickOnSpecificSelectors("Major");
		// MAJOR lists O, Na, Mg, Al, Si, K, Ca, Ti, Fe, which is already Z order (8, 11, 12, 13,
		// 14, 19, 20, 22, 26), and "ALL ELEMENTS" is not ticked, so it is not put first.
		assertArrayEquals(new String[] { "O", "Na", "Mg", "Al", "Si", "K", "Ca", "Ti", "Fe" }, app.getPElements().getValues());

		selectors.clickOnSpecificSelectors("Major");
		assertEquals(0, app.getPElements().getValues().length);
		assertEquals(0, table.getRowCount());
	}

	@Test
	public void testContextRestoresElements() throws Exception {
		File context = File.createTempFile("context", ".cqc");
		context.deleteOnExit();
		app.getPDatabase().getButton(1).doClick();
		// no element picked: the context holds an empty line
		app.getContextManager().saveContext(context);
		selectors.clickOnSpecificSelectors("ALL ELEMENTS");
		app.getPElements().selectElement("Lithium");
		// The empty saved context wins over the tick and the Lithium picked after the save.
		app.getContextManager().loadContext(context);
		assertEquals(0, app.getPElements().getValues().length);
		assertEquals(0, table.getRowCount());

		selectors.clickOnSpecificSelectors("ALL ELEMENTS");
		app.getPElements().selectElement("Lithium");
		app.getContextManager().saveContext(context);
		selectors.clickOnSpecificSelectors("ALL ELEMENTS");
		app.getPElements().selectAll(true);
		app.getContextManager().loadContext(context);
		// setContext ticks "ALL ELEMENTS" from the list, then passes every entry to setSelected;
		// "ALL ELEMENTS" matches no button text, so only Li is selected, and getValues puts the
		// selector label first.
		assertArrayEquals(new String[] { "ALL ELEMENTS", "Li" }, app.getPElements().getValues());
		assertEquals(120, table.getRowCount());

		// fractional Min/Max come back exact; "Major" comes back unticked, then ticked
		List<JFormattedTextField> fields = new ArrayList<JFormattedTextField>();
		collectFields(app.getPWavelength(), fields);
		type(fields.get(0), "460.415");
		type(fields.get(1), "610.53");
		// The row count under the fractional limits is kept to compare after the load.
		int rows = table.getRowCount();
		app.getContextManager().saveContext(context);
		type(fields.get(0), "100");
		type(fields.get(1), "900");
		// "Major" is ticked only after the save, so the load must clear it; getContext adds
		// "Major" only while it is ticked.
		selectors.clickOnSpecificSelectors("Major");
		app.getContextManager().loadContext(context);
		assertArrayEquals(new float[][] { { 460.415f }, { 610.53f } }, app.getPWavelength().getValues());
		assertEquals(rows, table.getRowCount());
		assertFalse(selectors.getSelector("Major").isSelected());

		selectors.clickOnSpecificSelectors("Major");
		app.getContextManager().saveContext(context);
		selectors.clickOnSpecificSelectors("Major");
		app.getContextManager().loadContext(context);
		assertTrue(selectors.getSelector("Major").isSelected());

		// a context of three databases; a file with fewer lines than objects; a folder that is not there
		assertEquals(3, new PanelDatabasesSelector().getContext().length);
		PrintWriter shortContext = new PrintWriter(context);
		shortContext.println("ok,ok");
		shortContext.close();
		app.getContextManager().loadContext(context);
		assertTrue(app.getPDatabase().getButton(0).isSelected());
		// The parent folder is never made, so the save must return without a file and without an
		// exception.
		File noFolder = new File(context.getPath() + ".d", "context.cqc");
		app.getContextManager().saveContext(noFolder);
		assertFalse(noFolder.exists());
	}

	@Test
	public void testFractionalWavelength() throws Exception {
		app.getPDatabase().getButton(1).doClick();
		selectors.clickOnSpecificSelectors("ALL ELEMENTS");
		List<JFormattedTextField> fields = new ArrayList<JFormattedTextField>();
		collectFields(app.getPWavelength(), fields);

		type(fields.get(0), "386.662");
		type(fields.get(1), "386.662");
		assertArrayEquals(new float[][] { { 386.662f }, { 386.662f } }, app.getPWavelength().getValues());
		// Min equal to Max at 386.662 leaves one row.
		assertEquals(1, table.getRowCount());

		// a Min above Max moves the Max slider, and the Max value follows it
		type(fields.get(1), "500");
		type(fields.get(0), "600");
		assertArrayEquals(new float[][] { { 600 }, { 600 } }, app.getPWavelength().getValues());
	}

	@Test
	public void testRoadmapResource() throws Exception {
		assertTrue(Tools.readTextFile(App.class, "roadmap.txt").contains(App.VERSION));
	}

	private Color foreground(int row) {
		// prepareRenderer runs the column-3 renderer for that row, so the colour is the one
		// MyRowRenderer set.
		return table.prepareRenderer(table.getCellRenderer(row, 3), row, 3).getForeground();
	}

	private void collectFields(Container c, List<JFormattedTextField> fields) {
		for (Component child : c.getComponents()) {
			// The search is depth first in component order; the tests take index 0 as Min and
			// index 1 as Max.
			if (child instanceof JFormattedTextField) fields.add((JFormattedTextField) child);
			else if (child instanceof Container) collectFields((Container) child, fields);
		}
	}

	private void type(JFormattedTextField field, String text) throws Exception {
		field.setText(text);
		// commitEdit stores the text as the field's value, as if the user had confirmed it; it
		// throws ParseException on unparsable text.
		field.commitEdit();
	}
}
