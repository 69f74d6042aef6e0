package zalnevik.other;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws each cell with the table's default renderer for its column class, the text of unselected
 * rows in the colour of the row's database (short name in column 0).
 */
public class MyRowRenderer implements TableCellRenderer {

	private Map _databaseNamesToColors;

	public MyRowRenderer(Map databaseNamesToColors) {
		_databaseNamesToColors = databaseNamesToColors;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		TableCellRenderer renderer = table.getDefaultRenderer(table.getColumnClass(column));
		Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		Object color = (_databaseNamesToColors == null ? null : _databaseNamesToColors.get(table.getValueAt(row, 0)));
		if (!isSelected) {
			// the default renderers are shared by every cell, so the table's colour is set back too
			c.setForeground(color instanceof Color ? (Color) color : table.getForeground());
		}
		return c;
	}
}
