/*
 * A right-aligned cell renderer that writes values through a NumberFormat, either the locale
 * default or a DecimalFormat pattern such as "#,##0.000".
 */
package lib.eplib.gui.other;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FloatRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 240L;
	protected final NumberFormat formatter;
	public FloatRenderer() {
		super();
		this.formatter = NumberFormat.getInstance();
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	public FloatRenderer(String format) {
		super();
		this.formatter = new DecimalFormat(format);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	/**
	 * Null shows as an empty cell; any other value must be a Number.
	 */
	public void setValue(Object value) {
		setText(value == null ? "" : formatter.format(value));
	}
}
