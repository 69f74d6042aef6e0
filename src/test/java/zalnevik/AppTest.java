/*
 * JUnit 4 tests that drive an App through its GUI panels and check the rows the loaded databases
 * produce. The panels are the database toggle buttons, the element selectors and the wavelength
 * range buttons. Some tests read the raw merged arrays from getDatabaseContentFromId and
 * loadSelectedDatabases, while others read the TableSortFilter view after clicks or direct filter
 * calls. Further tests save and reload a context file, export the current view as CSV, and feed
 * DbConfigs.readConfigFile hand-written config files, expecting one specific exception per
 * malformed file. Files are written to the working directory, and many steps print values to
 * standard output so failures can be traced.
 */
package zalnevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.openmbean.KeyAlreadyExistsException;
import javax.swing.JFrame;

import lib.JSci.PeriodicTable;
import lib.eplib.gui.components.TableSortFilter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JUnit 4 creates a new instance for every test method, so the field initialisers below run again
 * each time and every test starts from a freshly built App.
 */
public class AppTest {

	/**
	 * Checks are exclusive: actual must lie strictly between
	 * expected - interval and expected + interval.
	 */
	public void assertEqualsAbout(int actual, int expected, int interval) {
		// For example, expected 63 with interval 10 accepts 54 through 72 only, and actual 73
		// fails even though it is exactly interval away.
		Assert.assertTrue(actual > expected - interval
				&& actual < expected + interval);
	}

	App app = new App();
	JFrame frame = app.getJFrame();

	// Database constants
	static final int MARS_DB_NB_LINES = 107;
	/**
	 * This is an exact row count for database id 1. It also serves as the index where Martian rows
	 * begin when NIST is loaded first.
	 */
	static final int NIST_DB_NB_LINES  = 120;

	/**
	 * The Martian content is loaded here only to measure its real length; the test methods use
	 * their own local data arrays.
	 */
	Object[][] data = app.getDatabaseContentFromId(0);

	/**
	 * This is the measured Martian row count, used to index the last Martian row exactly even
	 * though only an approximate constant is asserted.
	 */
	final int MARS_DB_REAL_NB_LINES = data.length;

	// Approximate row count with the Major selectors on both databases
	static final int MAJOR_NB_LINES  = 205;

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
	public void testUpdate() {

	}

	/**
	 * The checks cover what a fresh App starts with: no database ticked, no element selected and a
	 * single wavelength range.
	 */
	@Test
	public void testStartUp() {

		assertEquals(app.getPDatabase().getSelectedCheckboxIds().length, 0);

		assertEquals(app.getPElements().getValues().length, 0);

		System.out.println(Arrays.deepToString(app.getPWavelength().getValues()));

		// The layout is one inner array of lower bounds and one of upper bounds, with one column
		// per active range; testContext's {{240,381},{341,469}} shows the two-range form.
		float[][] ref = {{0},{1000}};

		// float[][] goes to the Object[] overload, which compares the nested arrays element by
		// element with exact float equality.
		assertArrayEquals(app.getPWavelength().getValues(), ref);

	}

	@Test
	public void testGetMartianDatabaseContentFromId() {

		// Id 0 yields Martian rows whose columns are database name, element, ionisation degree,
		// wavelength and relative intensity.
		Object[][] data = app.getDatabaseContentFromId(0);

		Object[] line;

		line = data[0];
		assertEquals("Martian", line[0]);
		assertEquals("Fe", line[1]);
		assertEquals("II", line[2]);
		// A boxed Float compares by equals, so the parsed value must be exactly the float nearest
		// 241.125, not merely close to it.
		assertEquals(Float.valueOf(241.125f), line[3]);
		assertEquals(Float.valueOf(501.938f), line[4]);

		// Bounds are exclusive, so with 107 and 100 any length from 8 to 206 passes.
		assertEqualsAbout(data.length, MARS_DB_NB_LINES, 100);

		// Indexing by the measured length keeps this last-row check valid whatever length passed
		// the loose bound above.
		line = data[MARS_DB_REAL_NB_LINES - 1];
		assertEquals("Martian", line[0]);
		assertEquals("Ca", line[1]);
		assertEquals("II", line[2]);
		assertEquals(Float.valueOf(866.452f), line[3]);
		assertEquals(Float.valueOf(133.392f), line[4]);

	}

	@Test
	public void testGetNistDatabaseContentFromId() {

		// Id 1 is the NIST database; unlike the Martian one, its row count is asserted exactly
		// below.
		Object[][] data = app.getDatabaseContentFromId(1);

		Object[] line;

		line = data[0];

		for (int i = 0; i < line.length; i++) {
			System.out.println(line[i]);
		}

		assertEquals("NIST", line[0]);
		assertEquals("S", line[1]);
		assertEquals("II", line[2]);
		assertEquals(Float.valueOf(200.263f), line[3]);
		assertEquals(Float.valueOf(10f), line[4]);


		System.out.println(data.length);
		assertEquals(NIST_DB_NB_LINES, data.length);

		// The last NIST row is the one with the highest wavelength checked here, 999.805.
		line = data[NIST_DB_NB_LINES - 1];

		for (int i = 0; i < line.length; i++) {
			System.out.println(line[i]);
		}

		assertEquals("NIST", line[0]);
		assertEquals("O", line[1]);
		assertEquals("I", line[2]);
		assertEquals(Float.valueOf(999.805f), line[3]);
		assertEquals(Float.valueOf(160f), line[4]);

	}

	@Test
	public void testNistLoadSelectedDatabases() {

		int[] selectedDbIds = { 1 };

		// doClick fires the button's listeners as a user click would, ticking NIST for the table
		// view.
		app.getPDatabase().getButton(1).doClick();

		app.getPElements().getPSelectors().clickOnSpecificSelectors("Major");

		// Database 1 and the "Major" selectors are both set before the load, so the table is
		// already filtered when it is read.
		app.loadSelectedDatabases(selectedDbIds);

		TableSortFilter t = app.getTableElements();

		System.out.println("from tableElements, nb rows = " + t.getRowCount());

		// 107 is the NIST row count left under "Major". It equals MARS_DB_NB_LINES only by
		// coincidence, so the literal is kept here.
		assertEquals(107, t.getRowCount());

		int r;

		r = 0;
		System.out.println("from tableElements : " + t.getValueAt(r,0).toString());
		assertEquals("NIST", t.getValueAt(r, 0).toString());
		assertEquals("Si", t.getValueAt(r, 1).toString());
		assertEquals("I", t.getValueAt(r, 2).toString());
		// Table cells are compared through toString, so Float 201.162f must print as "201.162" and
		// 30f as "30.0".
		assertEquals("201.162", t.getValueAt(r, 3).toString());
		assertEquals("30.0", t.getValueAt(r, 4).toString());


		// This index is the last row, 107 - 1.
		r = 106;
		assertEquals("NIST", t.getValueAt(r, 0).toString());
		assertEquals("O", t.getValueAt(r, 1).toString());
		assertEquals("I", t.getValueAt(r, 2).toString());
		assertEquals("999.805", t.getValueAt(r, 3).toString());
		assertEquals("160.0", t.getValueAt(r, 4).toString());

	}

	@Test
	public void testNistAndAgnesLoadSelectedDatabases() {

		int[] selectedDbIds = { 1, 0 };

		// The returned array follows the id order given, { 1, 0 }, while the buttons ticked
		// afterwards decide what the table shows.
		Object[][] data = app.loadSelectedDatabases(selectedDbIds);

		app.getPDatabase().getButton(0).doClick();
		app.getPDatabase().getButton(1).doClick();

		Object[] line;

		line = data[0];

		for (int i = 0; i < line.length; i++) {
			System.out.println(line[i]);
		}

		assertEquals("NIST", line[0]);
		assertEquals("S", line[1]);
		assertEquals("II", line[2]);
		assertEquals(Float.valueOf(200.263f), line[3]);
		assertEquals(Float.valueOf(10f), line[4]);

		line = data[NIST_DB_NB_LINES - 1];

		for (int i = 0; i < line.length; i++) {
			System.out.println(line[i]);
		}

		assertEquals("NIST", line[0]);
		assertEquals("O", line[1]);
		assertEquals("I", line[2]);
		assertEquals(Float.valueOf(999.805f), line[3]);
		assertEquals(Float.valueOf(160f), line[4]);

		// Loading { 1, 0 } puts every NIST row first, so the first Martian row sits at index
		// NIST_DB_NB_LINES (120), and the last one at 120 + MARS_DB_REAL_NB_LINES - 1.
		line = data[NIST_DB_NB_LINES];

		for (int i = 0; i < line.length; i++) {
			System.out.println(line[i]);
		}

		assertEquals("Martian", line[0]);
		assertEquals("Fe", line[1]);
		assertEquals("II", line[2]);
		assertEquals(Float.valueOf(241.125f), line[3]);
		assertEquals(Float.valueOf(501.938f), line[4]);


		line = data[NIST_DB_NB_LINES + MARS_DB_REAL_NB_LINES - 1];

		for (int i = 0; i < line.length; i++) {
			System.out.println(line[i]);
		}

		assertEquals("Martian", line[0]);
		assertEquals("Ca", line[1]);
		assertEquals("II", line[2]);
		assertEquals(Float.valueOf(866.452f), line[3]);
		assertEquals(Float.valueOf(133.392f), line[4]);


		TableSortFilter t = app.getTableElements();

		System.out.println("from tableElements, nb rows = " + t.getRowCount());

		// Both databases are ticked but no element selector is set yet, so the table is expected
		// to be empty until "Major" is clicked.
		assertEquals(0, t.getRowCount());

		app.getPElements().getPSelectors().clickOnSpecificSelectors("Major");
		System.out.println("from tableElements, nb rows = " + t.getRowCount());

		// With interval 100 around 205, any count from 106 to 304 passes.
		assertEqualsAbout(t.getRowCount(), MAJOR_NB_LINES, 100);
		// The real count is kept so the last row can be indexed exactly despite the loose check.
		final int MAJOR_REAL_NB_LINES = t.getRowCount();

		int r;

		r = 0;
		System.out.println("from tableElements : " + t.getValueAt(r,0).toString());
		assertEquals("Martian", t.getValueAt(r, 0).toString());
		assertEquals("Fe", t.getValueAt(r, 1).toString());
		assertEquals("II", t.getValueAt(r, 2).toString());
		assertEquals("241.125", t.getValueAt(r, 3).toString());
		assertEquals("501.938", t.getValueAt(r, 4).toString());

		// The ticked databases load in button order, Martian (button 0) first: 97 is the last of
		// its 98 rows under "Major", so NIST rows follow it in the table.
		r = 97;
		assertEquals("Martian", t.getValueAt(r, 0).toString());
		assertEquals("Ca", t.getValueAt(r, 1).toString());
		assertEquals("II", t.getValueAt(r, 2).toString());
		assertEquals("866.452", t.getValueAt(r, 3).toString());
		assertEquals("133.392", t.getValueAt(r, 4).toString());

		// The last row under "Major" is NIST's 999.805 line, the same final row as in the raw NIST
		// data.
		r = MAJOR_REAL_NB_LINES - 1;
		assertEquals("NIST", t.getValueAt(r, 0).toString());
		assertEquals("O", t.getValueAt(r, 1).toString());
		assertEquals("I", t.getValueAt(r, 2).toString());
		assertEquals("999.805", t.getValueAt(r, 3).toString());
		assertEquals("160.0", t.getValueAt(r, 4).toString());


	}

	@Test
	public void testNistAndAgnesLoadAndFilter() {

		int[] selectedDbIds = { 1, 0 };

		app.loadSelectedDatabases(selectedDbIds);

		app.getPDatabase().getButton(0).doClick();
		app.getPDatabase().getButton(1).doClick();
		// This state matches the previous test's final state before filtering starts: both
		// databases ticked and "Major" selected.
		app.getPElements().getPSelectors().clickOnSpecificSelectors("Major");

		TableSortFilter t = app.getTableElements();

		System.out.println("from tableElements, nb rows = " + t.getRowCount());

		String[] elems;
		// Each array holds one slot, so every filter call below uses a single wavelength range,
		// initially 0 to 1000.
		float[] valMin = new float[1], valMax = new float[1];

		valMin[0] = 0;
		valMax[0] = 1000;

		elems = new String[] { "Cs" };

		// Each filter call starts again from all loaded rows instead of narrowing the last result.
		// The Na filter below gives 18 rows right after a Cs filter gave 1.
		t.filter(elems, valMin, valMax);

		// Only one Cs row exists across both databases under "Major".
		assertEquals(1, t.getRowCount());

		elems = new String[] { "H", "Cs" };

		t.filter(elems, valMin, valMax);
		// Elements are OR-ed: 1 Cs row plus 1 H row gives 2.
		assertEquals(2, t.getRowCount());

		elems = new String[] { "Na" };
		t.filter(elems, valMin, valMax);

		assertEquals(18, t.getRowCount());

		elems = new String[] { "Na" };
		valMin[0] = 330f;
		valMax[0] = 330.35f;
		t.filter(elems, valMin, valMax);

		// Narrowing Na to 330–330.35 leaves 2 of the 18 Na rows.
		assertEquals(2, t.getRowCount());

		elems = new String[] { "Na" };
		valMin[0] = 330f;
		valMax[0] = 330.4f;
		t.filter(elems, valMin, valMax);


		// Widening 330–330.35 to 330–330.4 brings in the 330.393 row of each database.
		assertEquals(4, t.getRowCount());

		elems = new String[] { "Fe" };
		valMin[0] = 386.662f;
		valMax[0] = 386.662f;
		// With min equal to max, both bounds are inclusive, and one row from each database matches
		// 386.662 exactly, Martian (button 0) first.
		t.filter(elems, valMin, valMax);

		assertEquals(2, t.getRowCount());

		int r;

		// Row order in the filtered table puts the Martian match before the NIST one.
		r = 0;
		assertEquals("Martian", t.getValueAt(r,0).toString());
		assertEquals("386.662", t.getValueAt(r,3).toString());

		r++;
		assertEquals("NIST", t.getValueAt(r,0).toString());
		assertEquals("386.662", t.getValueAt(r,3).toString());
	}

	@Test
	public void testAgnesLoadAndFilter() {

		// Only Martian data is loaded and no button or selector is clicked; rows come solely from
		// the filter calls on the table.
		int[] selectedDbIds = { 0 };
		app.loadSelectedDatabases(selectedDbIds);

		float[] valMin = new float[1], valMax = new float[1];

		TableSortFilter t = app.getTableElements();

		int r;
		String[] elems;

		elems = new String[] { "Fe" };
		// Equal bounds act as an exact match. Of 387.911, 387.912 and 387.913, only the middle
		// value matches a Martian Fe line, so a neighbour 0.001 away is excluded.
		valMin[0] = 387.911f;
		valMax[0] = 387.911f;

		t.filter(elems, valMin, valMax);
		assertEquals(0, t.getRowCount());

		elems = new String[] { "Fe" };
		valMin[0] = 387.912f;
		valMax[0] = 387.912f;

		t.filter(elems, valMin, valMax);
		assertEquals(1, t.getRowCount());

		r = 0;
		assertEquals("Martian", t.getValueAt(r, 0).toString());
		assertEquals("387.912", t.getValueAt(r, 3).toString());

		elems = new String[] { "Fe" };
		valMin[0] = 387.913f;
		valMax[0] = 387.913f;

		t.filter(elems, valMin, valMax);
		assertEquals(0, t.getRowCount());


		// The helper fetches the table again and filters it, and the rows below are then read
		// through t, the table fetched earlier.
		assertRowCountFor(9, "Na", 0, 1000);

		// Rows 4 and 5 of the 9 Martian Na rows hold the 589.158 and 589.755 lines.
		r = 4;
		assertEquals("Martian", t.getValueAt(r, 0).toString());
		assertEquals("589.158", t.getValueAt(r, 3).toString());

		r = 5;
		assertEquals("589.755", t.getValueAt(r, 3).toString());

		assertRowCountFor(1, "Cs", 0, 1000);

		r = 0;
		// The only Martian Cs line within 0 to 1000 is at 460.508.
		assertEquals("460.508", t.getValueAt(r, 3).toString());

	}

	/**
	 * Filters the table on a single element and wavelength range, then checks
	 * the resulting row count.
	 */
	public TableSortFilter assertRowCountFor(int expectedRowCount, String elementName, int valMin, int valMax) {
		TableSortFilter t;
		t = app.getTableElements();
		// The int bounds widen to float, so callers can only pass whole-number wavelengths.
		t.filter(new String[] { elementName }, new float[] { valMin }, new float[] { valMax });
		assertEquals(expectedRowCount, t.getRowCount());
		return t;
	}

	@Test
	public void testArrayMergeListOfObject() {
	}

	@Test
	public void testArrayMergeTArrayArray() {
	}

	@Test
	public void testFilter() {

	}

	@Test
	public void testMain() {
	}

	@Test
	public void testNewXMLItem() {
		PeriodicTable pElements = app.getPElements();
		// Selecting an element fills the comment table; row 1, column 0 is expected to hold text
		// that mentions a Lithium line.
		pElements.selectElement("Lithium");
		String textInfo = pElements.getCommentForElement()[1][0];
		// The dot is a regex wildcard and find() matches anywhere in the text, so "670.976 nm" is
		// accepted in any position.
		Pattern p = Pattern.compile("670.976 nm");
		Matcher m = p.matcher(textInfo);
		assertTrue(m.find());
	}

	@Test
	public void testMultipleRangeFilter() {


		app.getPDatabase().getButton(0).doClick();
		app.getPDatabase().getButton(1).doClick();
		// The set-up has both databases ticked and "Major" selected, with no range button active
		// yet.
		app.getPElements().getPSelectors().clickOnSpecificSelectors("Major");


		TableSortFilter t = app.getTableElements();

		System.out.println("from tableElements, nb rows = " + t.getRowCount());



		// Each click toggles one range button; with only range 0 on, 51 rows remain.
		app.getPWavelength().clickOnSpecificRangeButton(0);
		System.out.println("from tableElements, nb rows = " + t.getRowCount());
		assertEquals( 51, t.getRowCount());

		// Range 0 is turned off before range 1 is turned on, so only range 1 is active.
		app.getPWavelength().clickOnSpecificRangeButton(0);
		app.getPWavelength().clickOnSpecificRangeButton(1);
		System.out.println("from tableElements, nb rows = " + t.getRowCount());
		assertEquals( 53, t.getRowCount());


		app.getPWavelength().clickOnSpecificRangeButton(1);
		app.getPWavelength().clickOnSpecificRangeButton(2);
		System.out.println("from tableElements, nb rows = " + t.getRowCount());
		// Clicking a range button toggles it. Range 0 alone gives 51 rows and range 1 alone
		// gives 53, and range 2 alone is about 63.
		assertEqualsAbout(t.getRowCount(), 63 , 10);


		// Turning range 2 off leaves no range active before ranges 0 and 1 are switched on
		// together.
		app.getPWavelength().clickOnSpecificRangeButton(2);

		app.getPWavelength().clickOnSpecificRangeButton(0);
		app.getPWavelength().clickOnSpecificRangeButton(1);
		System.out.println("from tableElements, nb rows = " + t.getRowCount());
		// 104 is exactly 51 + 53, so ranges 0 and 1 share no rows.
		assertEquals( 104, t.getRowCount());



		app.getPWavelength().clickOnSpecificRangeButton(0);
		app.getPWavelength().clickOnSpecificRangeButton(2);
		System.out.println("from tableElements, nb rows = " + t.getRowCount());
		// Now ranges 1 and 2 are on: 53 + 63 comes to about 116.
		assertEqualsAbout(t.getRowCount(), 116 , 10);

		app.getPWavelength().clickOnSpecificRangeButton(1);
		app.getPWavelength().clickOnSpecificRangeButton(0);
		System.out.println("from tableElements, nb rows = " + t.getRowCount());
		// Now ranges 0 and 2 are on: 51 + 63 comes to about 114.
		assertEqualsAbout(t.getRowCount(), 114 , 10);

		// Range 1 joins 0 and 2, so all three ranges are now active.
		app.getPWavelength().clickOnSpecificRangeButton(1);
		System.out.println("from tableElements, nb rows = " + t.getRowCount());
		// All three ranges are on: 51 + 53 + 63 comes to about 167.
		assertEqualsAbout(t.getRowCount(), 167 , 10);

	}

	@Test
	public void testContext() {
		//Charger une base + lithium sur la selection
		app.getPDatabase().getButton(0).doClick();

		app.getPDatabase().getButton(1).doClick();

		// Range 1 is the 381–469 span, matching the {{381},{469}} expected after the reload.
		app.getPWavelength().clickOnSpecificRangeButton(1);

		app.getPElements().selectElement("Lithium");

		//Enregistrer le context
		File context = new File("context.sav");
		// The context is written to context.sav in the working directory; the save later in this
		// test overwrites the same file.
		app.getContextManager().saveContext(context);

		// changer les param et refaire la recherche
		app.getPDatabase().getButton(0).doClick();

		// These clicks untick both databases and turn range 1 off again, so the live state differs
		// from the saved one.
		app.getPDatabase().getButton(1).doClick();

		app.getPWavelength().clickOnSpecificRangeButton(1);

		app.getPElements().selectElement("Lithium");

		// Range 2 is left on so the reload must also remove a range that was not saved.
		app.getPWavelength().clickOnSpecificRangeButton(2);

		//recharger le context
		app.getContextManager().loadContext(context);

		//vérifier si les parametres sont corrects
		assertTrue(app.getPDatabase().getButton(0).isSelected());
		// The reload must tick both databases again and restore range 1 alone, dropping range 2.
		assertTrue(app.getPDatabase().getButton(1).isSelected());
		float[][] floatTest = {{381},{469}};
		assertArrayEquals(app.getPWavelength().getValues(),floatTest);


		//Test avec une seule base de donnée
		//Changer la config
		app.getPDatabase().getButton(1).doClick();
		// Unticking NIST and adding range 0 gives a saved state of Martian only with ranges 0 and
		// 1.
		app.getPWavelength().clickOnSpecificRangeButton(0);
		app.getPElements().selectAll(true);

		//save
		context = new File("context.sav");
		app.getContextManager().saveContext(context);

		//load
		app.getPDatabase().getButton(1).doClick();
		// These changes tick NIST again, add range 2 and replace the element selection, all of
		// which the reload must undo.
		app.getPWavelength().clickOnSpecificRangeButton(2);
		app.getPElements().selectAll(false);
		app.getPElements().selectElement("Lithium");
		app.getContextManager().loadContext(context);

		//vérifier si les parametres sont corrects
		assertTrue(app.getPDatabase().getButton(0).isSelected());
		// The saved context had NIST unticked, so the reload must clear its button.
		assertFalse(app.getPDatabase().getButton(1).isSelected());
		// The columns follow range order: range 0 spans 240–341 and range 1 spans 381–469.
		float[][] floatTest2 = {{240,381},{341,469}};
		System.out.println(Arrays.deepToString(app.getPWavelength().getValues()));
		assertArrayEquals(app.getPWavelength().getValues(),floatTest2);
	}

	@Test
	public void testExportCSV() {
		// The expected file is one header line and one data row, the single NIST Hydrogen line at
		// 656.468 nm.
		String refCSV = "Db,Elt,Ionization_deg,Wavelength,Intensity (rel)\nNIST,H,I,656.468,500000.0";


		//Émettre
		app.getPDatabase().getButton(1).doClick();
		app.getPElements().selectElement("Hydrogen");
		// The current table view is exported to testCSV.csv in the working directory.
		app.saveView(new File("testCSV.csv"));

		//Vérif
		BufferedReader buffer = null;
		String ligne;
		try {
			buffer = new BufferedReader(new FileReader("testCSV.csv"));			
			int i = 0;
			// Each line read is compared with the reference line at the same index. A third line
			// would index past the two reference lines and throw before the count check.
			while ( (ligne = buffer.readLine()) != null) {
				assertEquals( ligne, refCSV.split("\n")[i]);
				i++;
			}
			// Exactly two lines are expected: the header and one Hydrogen row.
			assertEquals(2, i);
			buffer.close();
		} catch (IOException  e) {
			fail(e.toString());
		}
	}

	@Test
	public void testReadDbconfigFile() {
		// DbConfigs is obtained through getInstance, and every block below reads the same
		// test.test file through that one object.
		DbConfigs dbConfig=DbConfigs.getInstance();
		File fichier;
		PrintWriter sortie;
		boolean exceptionTest;

		// -- Config file without error --
		fichier=new File("test.test");
		if(fichier.exists())
			fichier.delete();
		sortie=null;
		try {
			sortie = new PrintWriter(new FileWriter(fichier));
		} catch (IOException e) {}
		// The format is a bracketed section name followed by key=value lines. The colN keys give
		// column indexes, and the classN keys give Java class names for the column types.
		sortie.write("[NIST]\n"+
				"longName=NIST\n" +
				"toolTip=The NIST database\n" +
				"path=Nist_db.txt\n" +
				"color=black\n" +
				"hasHeader=false\n" +
				"col1=0\n" +
				"col2=1\n" +
				"col3=2\n" +
				"col4=3\n" +
				"class1=java.lang.String\n" +
				"class2=java.lang.String\n" +
				"class3=java.lang.Float\n" +
				"class4=java.lang.Float"
				);
		sortie.close();

		// The flag starts true, and any listed exception clears it, so this well-formed file
		// passes only if it parses without raising one.
		exceptionTest=true;
		try {
			dbConfig.readConfigFile("test.test");
		} catch (NumberFormatException e) {
			exceptionTest=false;
		} catch (KeyAlreadyExistsException e) {
			exceptionTest=false;
		} catch (SecurityException e) {
			exceptionTest=false;
		} catch (IOException e) {
			exceptionTest=false;
		} catch (IllegalAccessException e) {
			exceptionTest=false;
		} catch (NoSuchFieldException e) {
			exceptionTest=false;
		} catch (ClassNotFoundException e) {
			exceptionTest=false;
		} catch (DbConfigs.MissingPropertiesException e) {
			exceptionTest=false;
		}
		assertTrue(exceptionTest);

		// -- Config file with a number format exception --
		fichier=new File("test.test");
		if(fichier.exists())
			fichier.delete();
		sortie = null;
		try {
			sortie = new PrintWriter(new FileWriter(fichier));
		} catch (IOException e) {}
		// col1=a is not a number, and the test expects reading it to raise NumberFormatException.
		sortie.write("[NIST]\n"+
				"longName=NIST\n" +
				"toolTip=The NIST database\n" +
				"path=Nist_db.txt\n" +
				"color=black\n" +
				"hasHeader=false\n" +
				"col1=a\n" +
				"col2=1\n" +
				"col3=2\n" +
				"col4=3\n" +
				"class1=java.lang.String\n" +
				"class2=java.lang.String\n" +
				"class3=java.lang.Float\n" +
				"class4=java.lang.Float"
				);
		sortie.close();

		// The flag starts false, and only the expected exception's handler sets it. Other listed
		// exceptions are swallowed and leave it false, while an unlisted one fails the test
		// outright.
		exceptionTest=false;
		try {
			dbConfig.readConfigFile("test.test");
		} catch (NumberFormatException e) {
			exceptionTest=true;
		} catch (KeyAlreadyExistsException e) {
		} catch (FileNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		} catch (ClassNotFoundException e) {
		} catch (IOException e) {
		} catch (DbConfigs.MissingPropertiesException e) {
		}
		assertTrue(exceptionTest);

		// -- Config file with a key already exists exception --
		fichier=new File("test.test");
		if(fichier.exists())
			fichier.delete();
		sortie = null;
		try {
			sortie = new PrintWriter(new FileWriter(fichier));
		} catch (IOException e) {}
		// The file repeats the [NIST] section, and the test expects the duplicate key to raise
		// KeyAlreadyExistsException.
		sortie.write("[NIST]\n"+
				"longName=NIST\n" +
				"toolTip=The NIST database\n" +
				"path=Nist_db.txt\n" +
				"color=black\n" +
				"hasHeader=false\n" +
				"col1=0\n" +
				"col2=1\n" +
				"col3=2\n" +
				"col4=3\n" +
				"class1=java.lang.String\n" +
				"class2=java.lang.String\n" +
				"class3=java.lang.Float\n" +
				"class4=java.lang.Float\n" +
				"[NIST]\n"+
				"longName=NIST\n" +
				"toolTip=The NIST database\n" +
				"path=Nist_db.txt\n" +
				"color=black\n" +
				"hasHeader=false\n" +
				"col1=0\n" +
				"col2=1\n" +
				"col3=2\n" +
				"col4=3\n" +
				"class1=java.lang.String\n" +
				"class2=java.lang.String\n" +
				"class3=java.lang.Float\n" +
				"class4=java.lang.Float"
				);
		sortie.close();

		exceptionTest=false;
		try {
			dbConfig.readConfigFile("test.test");
		} catch (NumberFormatException e) {
		} catch (KeyAlreadyExistsException e) {
			exceptionTest=true;
		} catch (FileNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		} catch (ClassNotFoundException e) {
		} catch (IOException e) {
		} catch (DbConfigs.MissingPropertiesException e) {
		}
		assertTrue(exceptionTest);

		// -- Config file with a color exception --
		fichier=new File("test.test");
		if(fichier.exists())
			fichier.delete();
		sortie = null;
		try {
			sortie = new PrintWriter(new FileWriter(fichier));
		} catch (IOException e) {}
		// color=test names no known colour, and the test expects this to surface as
		// NoSuchFieldException.
		sortie.write("[NIST]\n"+
				"longName=NIST\n" +
				"toolTip=The NIST database\n" +
				"path=Nist_db.txt\n" +
				"color=test\n" +
				"hasHeader=false\n" +
				"col1=0\n" +
				"col2=1\n" +
				"col3=2\n" +
				"col4=3\n" +
				"class1=java.lang.String\n" +
				"class2=java.lang.String\n" +
				"class3=java.lang.Float\n" +
				"class4=java.lang.Float\n"
				);
		sortie.close();

		exceptionTest=false;
		try {
			dbConfig.readConfigFile("test.test");
		} catch (NumberFormatException e) {
		} catch (KeyAlreadyExistsException e) {
		} catch (FileNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
			exceptionTest=true;
		} catch (ClassNotFoundException e) {
		} catch (IOException e) {
		} catch (DbConfigs.MissingPropertiesException e) {
		}
		assertTrue(exceptionTest);

		// -- Config file with a MissingProperties exception --
		fichier=new File("test.test");
		if(fichier.exists())
			fichier.delete();
		sortie = null;
		try {
			sortie = new PrintWriter(new FileWriter(fichier));
		} catch (IOException e) {}
		// The col1 line is omitted here, and the test expects MissingPropertiesException; this
		// block also swallows IllegalArgumentException.
		sortie.write("[NIST]\n"+
				"longName=NIST\n" +
				"toolTip=The NIST database\n" +
				"path=Nist_db.txt\n" +
				"color=black\n" +
				"hasHeader=false\n" +
				"col2=1\n" +
				"col3=2\n" +
				"col4=3\n" +
				"class1=java.lang.String\n" +
				"class2=java.lang.String\n" +
				"class3=java.lang.Float\n" +
				"class4=java.lang.Float\n"
				);
		sortie.close();

		exceptionTest=false;
		try {
			dbConfig.readConfigFile("test.test");
		} catch (NumberFormatException e) {
		} catch (KeyAlreadyExistsException e) {
		} catch (FileNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		} catch (ClassNotFoundException e) {
		} catch (IOException e) {
		} catch (DbConfigs.MissingPropertiesException e) {
			exceptionTest=true;
		} catch (IllegalArgumentException e) {
		}
		assertTrue(exceptionTest);

		// -- Config file with a ClassNotFound exception --
		fichier=new File("test.test");
		if(fichier.exists())
			fichier.delete();
		sortie = null;
		try {
			sortie = new PrintWriter(new FileWriter(fichier));
		} catch (IOException e) {}
		// class1 names a class that cannot be loaded, so ClassNotFoundException is expected.
		sortie.write("[NIST]\n"+
				"longName=NIST\n" +
				"toolTip=The NIST database\n" +
				"path=Nist_db.txt\n" +
				"color=black\n" +
				"hasHeader=false\n" +
				"col1=0\n" +
				"col2=1\n" +
				"col3=2\n" +
				"col4=3\n" +
				"class1=java.lang.testeu\n" +
				"class2=java.lang.String\n" +
				"class3=java.lang.Float\n" +
				"class4=java.lang.Float\n"
				);
		sortie.close();

		exceptionTest=false;
		try {
			dbConfig.readConfigFile("test.test");
		} catch (NumberFormatException e) {
		} catch (KeyAlreadyExistsException e) {
		} catch (FileNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		} catch (ClassNotFoundException e) {
			exceptionTest=true;
		} catch (IOException e) {
		} catch (DbConfigs.MissingPropertiesException e) {
		}
		assertTrue(exceptionTest);
	}

}
