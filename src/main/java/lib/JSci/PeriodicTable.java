package lib.JSci;

import zalnevik.IContextable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import lib.eplib.gui.Gui;
import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;

/**
 * The element picker: the selectors above the periodic table. After each change the observer is
 * told once, with the values for the table filter.
 */
@SuppressWarnings("serial")
public class PeriodicTable extends JPanel implements MyObservableByObserverUnique, MyObserverUnique, IContextable {

	/** the cations of the major-element oxides, and oxygen */
	private static final String[] MAJOR = { "O", "Na", "Mg", "Al", "Si", "K", "Ca", "Ti", "Fe" };

	private MyObserverUnique _observer = null;
	private PanelElementsSelectors pSelectors = new PanelElementsSelectors();
	private PeriodTable pTable = new PeriodTable();
	/** element name to note, read once from comments.xml */
	private HashMap<String, String> comments = null;
	/** set while a context is restored, so that its changes are told once at the end */
	private boolean restoring = false;

	/** @param frame the main window, parent of any dialog */
	public PeriodicTable(JFrame frame) {
		super(new BorderLayout());
		setOpaque(false);
		Gui.setBorderedTitled(this, "Elements");
		add(pSelectors, BorderLayout.NORTH);
		add(pTable, BorderLayout.CENTER);
		pSelectors.setMyObserverUnique(this);
		pTable.setMyObserverUnique(this);
	}

	public PanelElementsSelectors getPSelectors() {
		return pSelectors;
	}

	/** the selected symbols in Z order, preceded by "ALL ELEMENTS" while that selector is ticked */
	public String[] getValues() {
		ArrayList<String> values = new ArrayList<String>(Arrays.asList(pTable.getSelectedSymbols()));
		if (pSelectors.getSelector(PanelElementsSelectors.ALL).isSelected()) values.add(0, PanelElementsSelectors.ALL);
		return values.toArray(new String[values.size()]);
	}

	/** selects the element with that name, e.g. "Lithium" */
	public void selectElement(String name) {
		for (String symbol : pTable.getSymbols()) {
			if (name.equals(JSci.chemistry.PeriodicTable.getName(symbol))) pTable.setSelected(symbol, true);
		}
		changed();
	}

	public void selectAll(boolean selected) {
		pTable.setAllSelected(selected);
		changed();
	}

	/** row 0 the names, row 1 the symbols of the selected elements */
	public String[][] getListSelectedElems() {
		String[] symbols = pTable.getSelectedSymbols();
		String[][] list = new String[2][symbols.length];
		for (int i = 0; i < symbols.length; i++) {
			list[0][i] = JSci.chemistry.PeriodicTable.getName(symbols[i]);
			list[1][i] = symbols[i];
		}
		return list;
	}

	/** row 0 the names, row 1 the notes of the selected elements ("" for none) */
	public String[][] getCommentForElement() {
		String[][] list = getListSelectedElems();
		for (int i = 0; i < list[0].length; i++) {
			String comment = getComments().get(list[0][i]);
			list[1][i] = (comment == null ? "" : comment);
		}
		return list;
	}

	private HashMap<String, String> getComments() {
		if (comments == null) {
			comments = new HashMap<String, String>();
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream("comments.xml"));
				NodeList notes = doc.getElementsByTagName("element");
				for (int i = 0; i < notes.getLength(); i++) {
					Element note = (Element) notes.item(i);
					comments.put(note.getAttribute("name"), note.getTextContent().trim());
				}
			} catch (Exception e) {
				System.err.println("ERROR reading element comments resource : " + e);
			}
		}
		return comments;
	}

	@Override
	public void setEnabled(boolean enabled) {
		pSelectors.setEnabled(enabled);
		pTable.setEnabled(enabled);
	}

	@Override
	public void setMyObserverUnique(MyObserverUnique o) {
		_observer = o;
	}

	private void changed() {
		if (_observer != null) _observer.update(this, getValues());
	}

	/** a change in the selectors or the table */
	@Override
	public void update(MyObservableByObserverUnique o, Object arg) {
		if (restoring) return;
		if (arg instanceof JToggleButton && ((JToggleButton) arg).getText().equals(PanelElementsSelectors.MAJOR)) {
			for (String symbol : MAJOR) pTable.setSelected(symbol, ((JToggleButton) arg).isSelected());
		}
		changed();
	}

	@Override
	public Object[] getContext() {
		ArrayList<String> context = new ArrayList<String>(Arrays.asList(getValues()));
		if (pSelectors.getSelector(PanelElementsSelectors.MAJOR).isSelected()) context.add(PanelElementsSelectors.MAJOR);
		return context.toArray();
	}

	@Override
	public void setContext(Object[] context) {
		restoring = true;
		pSelectors.getSelector(PanelElementsSelectors.ALL).setSelected(Arrays.asList(context).contains(PanelElementsSelectors.ALL));
		pSelectors.getSelector(PanelElementsSelectors.MAJOR).setSelected(Arrays.asList(context).contains(PanelElementsSelectors.MAJOR));
		pTable.setAllSelected(false);
		for (Object symbol : context) pTable.setSelected((String) symbol, true);
		restoring = false;
		changed();
	}
}
