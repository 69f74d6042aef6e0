/*
 * Shows rows of an Object[][] in a JTable and lets the user sort them by clicking headers through
 * a TableRowSorter bound to the inner MyTableModel. setData replaces the whole array, and filter
 * hides rows by combining an element-name test on column 1 with a numeric range test on column 3;
 * the model data itself is never changed. Every cell is drawn by one MyRowRenderer built from the
 * optional name-to-color map.
 */
package lib.eplib.gui.components;

import zalnevik.other.MyRowRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import lib.eplib.gui.other.FloatRenderer;
import lib.eplib.utils.Tools;

/**
displays database in a table, allows to sort and to filter
*/
public class TableSortFilter extends JTable {
	
	private boolean DEBUG = false;

	private void p(String msg) {
		Tools.p(this,msg);
	}
	private TableRowSorter<MyTableModel> sorter;
	private JTextField filterText;
	/**
	 * Returned by getCellRenderer for every row and column, so this renderer draws the whole
	 * table.
	 */
	TableCellRenderer specificRenderer;
	private Map _databaseNamesToColors;
	/** minimum size of columns (must be the same long of the number of columns) */
	private int[] columnsWidth = null;
	public TableSortFilter() {
		this(new String[]{"un","deux"},null);
		setSize(200,300);
		setMinimumSize(getSize());
		setPreferredSize(getSize());
	}
	public TableSortFilter( String[] columnNames ) {
		this(columnNames,null);
	}
	public TableSortFilter( String[] columnNames, Map databaseNamesToColors ) {
		// minimum size of columns (must be the same long of the number of columns)
		columnsWidth = new int[] { 40, 30, 30, 70, 70, };
		 _databaseNamesToColors = databaseNamesToColors;
        MyTableModel model = new MyTableModel(columnNames);
		setModel( model );
		// The sorter stays bound to this one model instance, and setData only swaps the array
		// inside it, so a filter set earlier still applies after a data reload.
		sorter = new TableRowSorter<MyTableModel>(model);
        setRowSorter(sorter);
		this.setDefaultRenderer(Float.class,new FloatRenderer("#,##0.000"));
		this.specificRenderer = new MyRowRenderer(_databaseNamesToColors);
		setFillsViewportHeight(true);
		// The widths table has five entries and is indexed by column, so more than five column
		// names throw ArrayIndexOutOfBoundsException here.
		for ( int i=0; i<columnNames.length; i++ )
			getColumnModel().getColumn(i).setMinWidth(columnsWidth[i]);
	}
	/**
	 * Sums every configured width, even for columns that do not exist, then adds 20 pixels:
	 * 40+30+30+70+70+20 = 260.
	 */
	public int getMinimumWidth() {
		int totalWidth = 0;
		for ( int i=0;i<columnsWidth.length;i++) {
			totalWidth += columnsWidth[i];
		}
		return totalWidth+20;
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		return this.specificRenderer;
	}
	/** set data to be displayed in the tableau.	
	 * @param newdata	data to be displayed
	 */
	public void setData( Object[][] newdata ) {
		((MyTableModel)getModel()).setData(newdata);
	}
	/**
	 * A null array makes the model report zero rows and String as the class of every column.
	 */
	public void setEmpty() {
		setData(null);
	}
	/**
	 * Keeps a row when column 1 exactly matches one of elems and column 3 lies in at least one
	 * inclusive range [valMin[i], valMax[i]]. Each entry is placed inside a regex, so characters
	 * such as a dot keep their regex meaning, while "ALL ELEMENTS" becomes an empty pattern that
	 * matches anything. Example: elems {"Fe"} with range [400,500] keeps a Fe row at 450 and hides
	 * one at 520. An empty elems or valMin array gives an OR over nothing, which rejects every
	 * row.
	 */
	public void filter(String[] elems, float[] valMin, float[] valMax) {
		List<RowFilter<Object,Object>> elemsFilters = new ArrayList<RowFilter<Object,Object>>();
		List<RowFilter<Object,Object>> wavesFilters = new ArrayList<RowFilter<Object,Object>>(2);
		List<RowFilter<Object,Object>> filters = new ArrayList<RowFilter<Object,Object>>(2);

		for (int i=0; i<elems.length; i++) {
			if ("ALL ELEMENTS".equals(elems[i])) {
				elemsFilters.add(RowFilter.regexFilter("",1));				
			} else {
				elemsFilters.add(RowFilter.regexFilter('^'+elems[i]+'$',1));				
			}
		}
		RowFilter<Object,Object> elemsFilter = RowFilter.orFilter(elemsFilters);

		for (int i=0; i<valMin.length; i++) {
			List<RowFilter<Object,Object>> rangesFilters = new ArrayList<RowFilter<Object,Object>>(2);
			// Negating BEFORE and AFTER turns the strict comparisons into inclusive bounds, so a
			// value equal to valMin or valMax is kept.
			RowFilter<Object,Object> afterOrEqualFilter = RowFilter.notFilter(RowFilter.numberFilter(RowFilter.ComparisonType.BEFORE, valMin[i],3));
			RowFilter<Object,Object> beforeOrEqualFilter = RowFilter.notFilter(RowFilter.numberFilter(RowFilter.ComparisonType.AFTER, valMax[i],3));
			rangesFilters.add(afterOrEqualFilter);
			rangesFilters.add(beforeOrEqualFilter);
			RowFilter<Object,Object> wavesFilter = RowFilter.andFilter(rangesFilters);
			wavesFilters.add(wavesFilter);
		}
		RowFilter<Object,Object> wavesFilter = RowFilter.orFilter(wavesFilters);

		filters.add(elemsFilter);
		filters.add(wavesFilter);
		RowFilter<Object,Object> filter = null;
		// If the combined filter cannot be built, the message is printed and the sorter keeps its
		// previous filter.
		try {
			filter = RowFilter.andFilter(filters);

		} catch (Exception e) {
			//leave the filter unchanged.
			System.out.println(e.getMessage());
			return;
		}
		sorter.setRowFilter(filter);
	}


	/** Basic table model */
	class MyTableModel extends AbstractTableModel {
		/** the names of the columns	 */
		private String[] columnNames;
		/** the data of the table	 */
		private Object[][] data = null;

		/** @param columnNames	 the names of the columns */
		public MyTableModel( String[] columnNames ) {
			this.columnNames = columnNames;
		}
		
		/**	 @param newdata the new data of the table	 */

		public void setData( Object[][] newdata ) {
			data = newdata;
			super.fireTableDataChanged();
		}
		
		/**	 @return number of columns	 */
		
		public int getColumnCount() { return columnNames.length; }
		public int getRowCount() {
			if (data == null) return 0;
			return data.length;
		}
		public String getColumnName (int col) { return columnNames[col]; }	
		public Object getValueAt(int row, int col) { return data[row][col]; }
		/**
		 * TableRowSorter picks its comparator from this class, so a column whose first non-null
		 * cell is a Float sorts numerically rather than as text.
		 */
		public Class<?> getColumnClass(int c) {
			if (data == null) return String.class;
			//each column is of the same class; an empty table or a null cell tells none
			for (Object[] row : data)
				if (row[c] != null) return row[c].getClass();
			return String.class;
		}
		/**
		 * Every real column index is non-negative, so no cell can be edited through the table.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col>=0) { return false; }
			else        { return true; }
		}

		public void setValueAt(Object value, int row, int col) {
			if (DEBUG) {
				System.out.println("Setting value at " + row + "," + col + " to " + value + " (an instance of " +value.getClass() + ")");
			}
			data[row][col] = value;
			fireTableCellUpdated(row, col);
			if (DEBUG) {
				System.out.println("New value of data:");
				printDebugData();
			}
		}
		private void printDebugData() {
			int numRows = getRowCount();
			int numCols = getColumnCount();
			for (int i=0; i < numRows; i++) {
				System.out.print("    row " + i + ":");
				for (int j=0; j < numCols; j++) {
					System.out.print("  " + data[i][j]);
				}
				System.out.println();
			}
			System.out.println("--------------------------");
		}
	} // MyTableModel
	public static void main(String[] args) {
		JFrame frame = new JFrame("TableSortFilter");
		TableSortFilter tSF = new TableSortFilter();
		tSF.setOpaque(true);
		frame.add(tSF);
		frame.setSize(200,300);
		frame.setVisible(true);
	}
}
