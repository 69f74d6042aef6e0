/*
 * Shows a vertical list of HTML text blocks about chemical elements inside a scroll pane.
 * setInfoList takes two parallel rows, element names in row 0 and plain text in row 1, and
 * rewrites row 1 in place into wrapped HTML headed by the atomic number and name; refresh then
 * rebuilds the inner panel. Each build first bubble-sorts both rows together by atomic number,
 * found by mapping the name to a symbol and the symbol to a number through the nested OrderList
 * tables. The scroll pane is created once in the constructor, and refresh only swaps its viewport
 * view, so refresh relies on the constructor having run.
 */
package zalnevik.panels;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class PanelInfo extends JPanel {

	/**
	 * Most recently built content panel, replaced whenever getPWall is called with rebuild true.
	 */
	private JPanel pWall;
	/**
	 * Only set and read through setActive and isActive; nothing in this class changes the display
	 * because of it.
	 */
	private boolean isActive=false;
	/**
	 * Two parallel rows: index 0 holds element names and index 1 the text at the same position, so
	 * both rows must have the same length because the sort and the build index one row by the
	 * other's length.
	 */
	private String [][] infoList = null;
	private JScrollPane pScroll;
	
	public PanelInfo () {
		this.setLayout(new GridBagLayout());
		// One cell with both weights at 1 and fill BOTH lets the scroll pane take all the space
		// this panel is given.
		GridBagConstraints gbc = new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.FIRST_LINE_START, // anchor
				GridBagConstraints.BOTH, // fill
				new Insets(0,0,0,0), // insets
				0,
				0
				);
		// Creating the scroll pane here also builds an empty white content panel, since infoList
		// is still null.
		this.add(this.getPScroll(), gbc);
		this.setSize(300, 100);
		this.setPreferredSize(this.getSize());
		this.setMinimumSize(this.getSize());
		this.setVisible(true);
	}
	
	public void setActive (boolean isActive) {
		this.isActive = isActive;
	}
	
	/**
	 * formatComment must run before refresh so the panes receive the HTML text. The caller's array
	 * is changed in place, so passing the same array again formats its already formatted text a
	 * second time.
	 */
	public void setInfoList(String[][] infoList) {
		this.infoList = infoList;
		formatComment();
		refresh();
	}

	public String [][] getInfoList() {
		return this.infoList;
	}
	
	/**
	 * Creates the scroll pane on the first call and returns the same instance afterwards.
	 */
	public JScrollPane getPScroll () {
		if (this.pScroll==null) {
			pScroll = new JScrollPane( this.getPWall(true) );
			pScroll.setVisible(true);
		}
		return pScroll;
	}
	
	/**
	 * With rebuild false it returns the last built panel unchanged; with rebuild true it builds a
	 * fresh panel, stores it in the field and returns it.
	 */
	public JPanel getPWall (boolean rebuild) {
		if (rebuild) {
			JPanel pWall = new JPanel();
			// local variable used to create the text items
			if (this.infoList!=null) {
				pWall.setLayout(new GridBagLayout());
				sortInfoList();
				
				// One non-editable HTML pane per entry, stacked in rows 0 to n-1 of a single
				// column and named after its element.
				for (int i=0; i<this.infoList[1].length; i++) {
					// Creation of the text area
					JEditorPane textArea = new JEditorPane("text/html", this.infoList[1][i]);
					textArea.setName(this.infoList[0][i]);
					textArea.setEditable(false);
					textArea.setVisible(true);
					// Constraints for the text box
					GridBagConstraints gbcTextArea = new GridBagConstraints(
							0, // gridx
							i, // gridy
							1, // gridwidth
							1, // gridheight
							1.0, // weightx
							0.0, // weighty
							GridBagConstraints.FIRST_LINE_START, // anchor
							GridBagConstraints.BOTH, // fill
							new Insets(0,0,0,0), // insets
							0, // ipadx
							0 // ipady
							);
					// Only the last row gets vertical weight, so spare height collects below it
					// and the blocks stay packed at the top; with three entries only row 2 has
					// weighty 1.
					if (i+1>=this.infoList[1].length) gbcTextArea.weighty=1.0d;
					pWall.add(textArea, gbcTextArea);
				}
			}
			pWall.setVisible(true);
			pWall.setBackground(Color.WHITE);
			this.pWall = pWall;
		}
		return this.pWall;
	}
	
	public boolean isActive () {
		return this.isActive;
	}
	
	/**
	 * Drops the data but not the panes already shown; the display only empties on the next
	 * refresh.
	 */
	public void clear() {
		this.infoList = null;
	}
	
	/**
	 * Rebuilds the content panel from infoList, re-sorting it, and sets it as the scroll pane's
	 * view in place of the old one.
	 */
	public void refresh() {
		pScroll.setViewportView(this.getPWall(true));
	}

	/**
	 * Bubble sort by atomic number that swaps name and text together and repeats passes until one
	 * makes no swap. A pair where either name has no number in the tables is never swapped.
	 * Example: Hydrogen, Iron, Lithium give 1, 26, 3; the first pass swaps Iron and Lithium, the
	 * second finds nothing to swap, so the order ends as Hydrogen, Lithium, Iron.
	 */
	private void sortInfoList () {
		boolean end = false;
		while (!end) {
			end = true;
			int size = this.infoList[0].length;
			for (int i=0; i<size-1; i++) {
				String elem1 = this.infoList[0][i];
				String elem2 = this.infoList[0][i+1];
				// check if the elements can be compared, unknown molecules list could give elem not part of the orderList
				if (OrderList.getOrderList().containsKey(OrderList.getSymbolList().get(elem1)) && OrderList.getOrderList().containsKey(OrderList.getSymbolList().get(elem2))) { 
					int atomicNum1 = OrderList.getOrderList().get(OrderList.getSymbolList().get(elem1)).intValue();
					int atomicNum2 = OrderList.getOrderList().get(OrderList.getSymbolList().get(elem2)).intValue();
					if (atomicNum1 > atomicNum2) {
						String tempInfoList = this.infoList[0][i];
						this.infoList[0][i] = this.infoList[0][i+1];
						this.infoList[0][i+1] = tempInfoList;
						tempInfoList = this.infoList[1][i];
						this.infoList[1][i] = this.infoList[1][i+1];
						this.infoList[1][i+1] = tempInfoList;
						end = false;
					}
				}
			}
			size--;
		}
	}
	
	/**
	 * Turns each text entry into one HTML block: an h4 header with the atomic number and the name,
	 * then each newline-separated line of the text ended by a break, then a closing rule.
	 */
	private void formatComment () {
		for (int i=0; i<this.infoList[0].length; i++) {
			StringBuffer s = new StringBuffer("<html>");
			String elem = this.infoList[0][i];
			s.append("<h4>"+OrderList.getOrderList().get(OrderList.getSymbolList().get(elem))+": ");
			s.append(this.infoList[0][i] + "</h4>");
			String[] lines = this.infoList[1][i].split("\n");
			for (int j=0; j<lines.length; j++) {
				String line = lines[j];
				String reste = line;
				int lastSpace;
				// A line longer than 100 characters is cut at the last space among its first 99
				// characters, and that space starts the next piece; e.g. a 150-character line
				// whose last early space is at index 80 gives characters 0 to 79, a break, then
				// the remaining 70, which fit.
				while (reste.length()>100) {
					lastSpace = reste.substring(0, 99).lastIndexOf(" ");
					// no usable space: cut at the limit
					if (lastSpace <= 0) lastSpace = 99;
					s.append(reste.substring(0, lastSpace));
					s.append("<br/>");
					reste = reste.substring(lastSpace, reste.length());
				}
				s.append(reste);
				s.append("<br/>");
			}
			s.append("<hr/>");
			s.append("</html>");
			this.infoList[1][i] = s.toString();
		}
	}
	
	/**
	 * Lookup tables for the sort and the header: full element name to symbol, and symbol to atomic
	 * number. Each getter puts every entry into its static map again before returning it, so the
	 * first call fills the map and later calls leave its contents the same.
	 */
	private static class OrderList {
		static HashMap<String, Integer> orderList = new HashMap<String, Integer>();
		private static HashMap<String, String> symbolList = new HashMap<String, String>();
		public static HashMap<String, Integer> getOrderList () {
			orderList.put("H"   ,1);
			orderList.put("He"  ,2);
			orderList.put("Li"  ,3);
			orderList.put("Be"  ,4);
			orderList.put("B"   ,5);
			orderList.put("C", 6);
			orderList.put("N",7);
			orderList.put("O",8);
			orderList.put("F",9);
			orderList.put("Ne",10);
			orderList.put("Na",11);
			orderList.put("Mg",12);
			orderList.put("Al",13);
			orderList.put("Si",14);
			orderList.put("P",15);
			orderList.put("S",16);
			orderList.put("Cl",17);
			orderList.put("Ar",18);
			orderList.put("K",19);
			orderList.put("Ca",20);
			orderList.put("Sc",21);
			orderList.put("Ti",22);
			orderList.put("V",23);
			orderList.put("Cr",24);
			orderList.put("Mn",25);
			orderList.put("Fe",26);
			orderList.put("Co",27);
			orderList.put("Ni",28);
			orderList.put("Cu",29);
			orderList.put("Zn",30);
			orderList.put("Ga",31);
			orderList.put("Ge",32);
			orderList.put("As",33);
			orderList.put("Se",34);
			orderList.put("Br",35);
			orderList.put("Kr",36);
			orderList.put("Rb",37);
			orderList.put("Sr",38);
			orderList.put("Y",39);
			orderList.put("Zr",40);
			orderList.put("Nb",41);
			orderList.put("Mo",42);
			orderList.put("Tc",43);
			orderList.put("Ru",44);
			orderList.put("Rh",45);
			orderList.put("Pd",46);
			orderList.put("Ag",47);
			orderList.put("Cd",48);
			orderList.put("In",49);
			orderList.put("Sn",50);
			orderList.put("Sb",51);
			orderList.put("Te",52);
			orderList.put("I",53);
			orderList.put("Xe",54);
			orderList.put("Cs",55);
			orderList.put("Ba",56);
			orderList.put("La",57);
			orderList.put("Ce",58);
			orderList.put("Pr",59);
			orderList.put("Nd",60);
			orderList.put("Pm",61);
			orderList.put("Sm",62);
			orderList.put("Eu",63);
			orderList.put("Gd",64);
			orderList.put("Tb",65);
			orderList.put("Dy",66);
			orderList.put("Ho",67);
			orderList.put("Er",68);
			orderList.put("Tm",69);
			orderList.put("Yb",70);
			orderList.put("Lu",71);
			orderList.put("Hf",72);
			orderList.put("Ta",73);
			orderList.put("W",74);
			orderList.put("Re",75);
			orderList.put("Os",76);
			orderList.put("Ir",77);
			orderList.put("Pt",78);
			orderList.put("Au",79);
			orderList.put("Hg",80);
			orderList.put("Tl",81);
			orderList.put("Pb",82);
			orderList.put("Bi",83);
			orderList.put("Po",84);
			orderList.put("At",85);
			orderList.put("Rn",86);
			orderList.put("Fr",87);
			orderList.put("Ra",88);
			orderList.put("Ac",89);
			orderList.put("Th",90);
			orderList.put("Pa",91);
			orderList.put("U",92);
			orderList.put("Np",93);
			orderList.put("Pu",94);
			orderList.put("Am",95);
			orderList.put("Cm",96);
			orderList.put("Bk",97);
			orderList.put("Cf",98);
			orderList.put("Es",99);
			orderList.put("Fm", 100);
			orderList.put("Md",101);
			orderList.put("No",102);
			orderList.put("Lr",103);
			orderList.put("Rf",104);
			orderList.put("Db",105);
			orderList.put("Sg",106);
			orderList.put("Bh",107);
			orderList.put("Hs",108);
			orderList.put("Mt",109);
			orderList.put("Ds",110);
			orderList.put("Rg",111);
			orderList.put("Cn",112);
			orderList.put("Uut",113);
			orderList.put("Uuq",114);
			orderList.put("Uup",115);
			orderList.put("Uuh",116);
			orderList.put("Uus",117);
			orderList.put("Uuo",118);
			return orderList;
		}
		public static HashMap<String, String> getSymbolList () {
			symbolList.put("Hydrogen","H");
			symbolList.put("Helium","He");
			symbolList.put("Lithium","Li");
			symbolList.put("Beryllium","Be");
			symbolList.put("Boron","B");
			symbolList.put("Carbon","C");
			symbolList.put("Nitrogen","N");
			symbolList.put("Oxygen","O");
			symbolList.put("Fluorine","F");
			symbolList.put("Neon","Ne");
			symbolList.put("Sodium","Na");
			symbolList.put("Magnesium","Mg");
			symbolList.put("Aluminium","Al");
			symbolList.put("Silicon","Si");
			symbolList.put("Phosphorus","P");
			symbolList.put("Sulphur","S");
			symbolList.put("Chlorine","Cl");
			symbolList.put("Argon","Ar");
			symbolList.put("Potassium","K");
			symbolList.put("Calcium","Ca");
			symbolList.put("Scandium","Sc");
			symbolList.put("Titanium","Ti");
			symbolList.put("Vanadium","V");
			symbolList.put("Chromium","Cr");
			symbolList.put("Manganese","Mn");
			symbolList.put("Iron","Fe");
			symbolList.put("Cobalt","Co");
			symbolList.put("Nickel","Ni");
			symbolList.put("Copper","Cu");
			symbolList.put("Zinc","Zn");
			symbolList.put("Gallium","Ga");
			symbolList.put("Germanium","Ge");
			symbolList.put("Arsenic","As");
			symbolList.put("Selenium","Se");
			symbolList.put("Bromine","Br");
			symbolList.put("Krypton","Kr");
			symbolList.put("Rubidium","Rb");
			symbolList.put("Strontium","Sr");
			symbolList.put("Yttrium","Y");
			symbolList.put("Zirconium","Zr");
			symbolList.put("Niobium","Nb");
			symbolList.put("Molybdenum","Mo");
			symbolList.put("Technetium","Tc");
			symbolList.put("Ruthenium","Ru");
			symbolList.put("Rhodium","Rh");
			symbolList.put("Palladium","Pd");
			symbolList.put("Silver","Ag");
			symbolList.put("Cadmium","Cd");
			symbolList.put("Indium","In");
			symbolList.put("Tin","Sn");
			symbolList.put("Antimony","Sb");
			symbolList.put("Tellurium","Te");
			symbolList.put("Iodine","I");
			symbolList.put("Xenon","Xe");
			symbolList.put("Caesium","Cs");
			symbolList.put("Barium","Ba");
			symbolList.put("Lanthanum","La");
			symbolList.put("Cerium","Ce");
			symbolList.put("Praseodymium","Pr");
			symbolList.put("Neodymium","Nd");
			symbolList.put("Promethium","Pm");
			symbolList.put("Samarium","Sm");
			symbolList.put("Europium","Eu");
			symbolList.put("Gadolinium","Gd");
			symbolList.put("Terbium","Tb");
			symbolList.put("Dysprosium","Dy");
			symbolList.put("Holmium","Ho");
			symbolList.put("Erbium","Er");
			symbolList.put("Thulium","Tm");
			symbolList.put("Ytterbium","Yb");
			symbolList.put("Lutetium","Lu");
			symbolList.put("Hafnium","Hf");
			symbolList.put("Tantalum","Ta");
			symbolList.put("Tungsten","W");
			symbolList.put("Rhenium","Re");
			symbolList.put("Osmium","Os");
			symbolList.put("Iridium","Ir");
			symbolList.put("Platinum","Pt");
			symbolList.put("Gold","Au");
			symbolList.put("Mercury","Hg");
			symbolList.put("Thallium","Tl");
			symbolList.put("Lead","Pb");
			symbolList.put("Bismuth","Bi");
			symbolList.put("Polonium","Po");
			symbolList.put("Astatine","At");
			symbolList.put("Radon","Rn");
			symbolList.put("Francium","Fr");
			symbolList.put("Radium","Ra");
			symbolList.put("Actinium","Ac");
			symbolList.put("Thorium","Th");
			symbolList.put("Protactinium","Pa");
			symbolList.put("Uranium","U");
			symbolList.put("Neptunium","Np");
			symbolList.put("Plutonium","Pu");
			symbolList.put("Americium","Am");
			symbolList.put("Curium","Cm");
			symbolList.put("Berkelium","Bk");
			symbolList.put("Californium","Cf");
			symbolList.put("Einsteinium","Es");
			symbolList.put("Fermium","Fm");
			symbolList.put("Mendelevium","Md");
			symbolList.put("Nobelium","No");
			symbolList.put("Lawrencium","Lr");
			symbolList.put("Rutherfordium","Rf");
			symbolList.put("Dubnium","Db");
			symbolList.put("Seaborgium","Sg");
			symbolList.put("Bohrium","Bh");
			symbolList.put("Hassium","Hs");
			symbolList.put("Meitnerium","Mt");
			symbolList.put("Darmstadtium","Ds");
			symbolList.put("Roentgenium","Rg");
			symbolList.put("Ununbium","Cn");
			symbolList.put("Ununtrium","Uut");
			symbolList.put("Ununquadium","Uuq");
			symbolList.put("Ununpentium","Uup");
			symbolList.put("Ununhexium","Uuh");
			symbolList.put("Ununseptium","Uus");
			symbolList.put("Ununoctium","Uuo");
			return symbolList;
		}
	}
	
	/**
	 * Demo with three entries, which the sort shows as Hydrogen, Lithium, Iron.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("PanelDatabasesSelector");
		PanelInfo pI = new PanelInfo();
		pI.setInfoList(
				new String [][] {
						{"Hydrogen", "Iron", "Lithium"},
						{"Hydrogen comment", "Iron comment", "Lithium comment"}
				});
		frame.add(pI);
		frame.setVisible(true);
		frame.setSize(300, 100);
	}
}
