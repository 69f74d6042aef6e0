package lib.JSci;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;

/**
 * The plain periodic table: one toggle button per element named by JSci (Z 1 to 103), in 18
 * groups by 7 periods, with the lanthanides and actinides on two rows below.
 */
@SuppressWarnings("serial")
public class PeriodTable extends JPanel implements MyObservableByObserverUnique, ActionListener {

	/** one row a line, "." for an empty cell */
	private static final String[] LAYOUT = {
		"H . . . . . . . . . . . . . . . . He",
		"Li Be . . . . . . . . . . B C N O F Ne",
		"Na Mg . . . . . . . . . . Al Si P S Cl Ar",
		"K Ca Sc Ti V Cr Mn Fe Co Ni Cu Zn Ga Ge As Se Br Kr",
		"Rb Sr Y Zr Nb Mo Tc Ru Rh Pd Ag Cd In Sn Sb Te I Xe",
		"Cs Ba . Hf Ta W Re Os Ir Pt Au Hg Tl Pb Bi Po At Rn",
		"Fr Ra . . . . . . . . . . . . . . . .",
		". . . . . . . . . . . . . . . . . .",
		". . La Ce Pr Nd Pm Sm Eu Gd Tb Dy Ho Er Tm Yb Lu .",
		". . Ac Th Pa U Np Pu Am Cm Bk Cf Es Fm Md No Lr ."
	};

	private MyObserverUnique _observer = null;
	/** the buttons by atomic number */
	private TreeMap<Integer, JToggleButton> buttons = new TreeMap<Integer, JToggleButton>();

	public PeriodTable() {
		setLayout(new GridLayout(LAYOUT.length, 18));
		setOpaque(false);
		for (String row : LAYOUT) {
			for (String symbol : row.split(" ")) {
				if (symbol.equals(".")) {
					add(new JLabel());
					continue;
				}
				String name = JSci.chemistry.PeriodicTable.getName(symbol);
				JToggleButton b = new JToggleButton(symbol);
				b.setToolTipText(name);
				b.setMargin(new Insets(1, 1, 1, 1));
				b.setFocusable(false);
				b.addActionListener(this);
				buttons.put(JSci.chemistry.PeriodicTable.getElement(name).getAtomicNumber(), b);
				add(b);
			}
		}
	}

	/** the symbols of all elements, in Z order */
	public String[] getSymbols() {
		return symbols(false);
	}

	/** the symbols of the selected elements, in Z order */
	public String[] getSelectedSymbols() {
		return symbols(true);
	}

	private String[] symbols(boolean selectedOnly) {
		ArrayList<String> symbols = new ArrayList<String>();
		for (JToggleButton b : buttons.values()) {
			if (!selectedOnly || b.isSelected()) symbols.add(b.getText());
		}
		return symbols.toArray(new String[symbols.size()]);
	}

	/** selects or clears the element of that symbol, without telling the observer */
	public void setSelected(String symbol, boolean selected) {
		for (JToggleButton b : buttons.values()) {
			if (b.getText().equals(symbol)) b.setSelected(selected);
		}
	}

	/** selects or clears every element, without telling the observer */
	public void setAllSelected(boolean selected) {
		for (JToggleButton b : buttons.values()) b.setSelected(selected);
	}

	@Override
	public void setEnabled(boolean enabled) {
		for (JToggleButton b : buttons.values()) b.setEnabled(enabled);
	}

	@Override
	public void setMyObserverUnique(MyObserverUnique o) {
		_observer = o;
	}

	/** a toggle by the user */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (_observer != null) _observer.update(this, ((JToggleButton) e.getSource()).getText());
	}
}
