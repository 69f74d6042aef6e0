/*
 * Plain holder for one database's settings, which DbConfigs builds from one bracketed block of
 * databases/dbConfig.ini. Every field has a getter and setter, and no value is checked on the way
 * in.
 */
package zalnevik;

import java.awt.Color;

public class DbConfig {
	
	private String shortName;
	private String longName;
	private String tooltip;
	private String path;
	private Color color;
	private boolean hasHeader;
	/**
	 * DbConfigs sets this to {col1, col2, col3, col4} once four col entries have been read in a
	 * block, and leaves it null otherwise.
	 */
	private int[] columnsToRead;
	/**
	 * DbConfigs stores String.class followed by class1 to class4, giving five entries that match
	 * its five column names.
	 */
	private Class[] columnsClasses;
	
	public DbConfig(String shortName, String longName, String tooltip, String path, Color color, boolean hasHeader, int[] columnsToRead, Class[] columnsClasses) {
		this.shortName = shortName;
		this.longName = longName;
		this.tooltip = tooltip;
		this.path = path;
		this.color = color;
		this.hasHeader = hasHeader;
		// Both arrays are kept by reference, so later changes to the caller's arrays show through
		// the getters.
		this.columnsToRead = columnsToRead;
		this.columnsClasses = columnsClasses;
	}

	/**
	 * Only the short name is printed, so configs that differ only in other fields print alike.
	 */
	public String toString() {
		return "DbConfig [shortName=" + shortName + "]";
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String name) {
		this.shortName = name;
	}

	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public boolean hasHeader() {
		return hasHeader;
	}

	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	public int[] getColumnsToRead() {
		return columnsToRead;
	}

	public void setColumnsToRead(int[] columnsToRead) {
		this.columnsToRead = columnsToRead;
	}

	public Class[] getColumnsClasses() {
		return columnsClasses;
	}

	public void setColumnsClasses(Class[] columnsClasses) {
		this.columnsClasses = columnsClasses;
	}

}
