package lib.eplib.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Read a text database whose columns are separated by spaces or tabs and return a
 * two-dimensional array of objects, one row per non-empty line.
 */
public class ElementsDatabaseReader {
	
	static final boolean DEBUG = false; 

	private final Scanner scanner;

	public static void main( String... aArgs ) throws FileNotFoundException {
		
	}
	
	private void p(String msg) {
		Tools.p(DEBUG, this, msg);				
	}

	// Logging is disabled.
	private static void log( Object aObject ){
	}

	private String quote( String aText ){
		String QUOTE = "'";
		return QUOTE + aText + QUOTE;
	}

	/**
	 * Constructor : get a new Scanner object from a File
	 */
	public ElementsDatabaseReader(File f) throws FileNotFoundException {
		scanner = new Scanner (f);
	}

	public ElementsDatabaseReader(InputStreamReader myreader) {
		scanner = new Scanner (myreader);
	}


	/** Template method that calls {@link #processLine(String)}.  */
	public final Object[][] processLineByLine(String dbName, boolean hasHeader, int[] columnsToRead, Class[] columnClasses) {
		ArrayList<Object[]> allElems = new ArrayList<Object[]>();
		Object[] objTokens = null;
		boolean firstLine = true;
		int l=0;
		try {
			//first use a Scanner to get each line
			while ( scanner.hasNextLine() ){
				String line = scanner.nextLine();
				line = line.trim();
				if (l < 10 || l > 1000) p("line " + l + ": " + line);
				// Blank lines are skipped before the header check, so the header is the first
				// non-empty line.
				if (line.equals("")) continue; //avoid empty lines
				if (firstLine) {
					//avoid first line of header
					firstLine = false;
					if (hasHeader) continue;
				}
				String[] stringTokens = processLine(line); 
				objTokens = new Object[columnsToRead.length+1];
				objTokens[0] = dbName;
				for(int i=0; i<columnsToRead.length; i++) {
					// A column index beyond the line's tokens throws
					// ArrayIndexOutOfBoundsException.
					String token = stringTokens[columnsToRead[i]]; 
					// Float columns go through Float.parseFloat, which throws
					// NumberFormatException on non-numeric text; all other columns stay as
					// Strings.
					objTokens[i+1] = (columnClasses[i+1] == Float.class ? Float.parseFloat(token) : token); 
				}
				p("objtoken = " + Arrays.deepToString(objTokens));
				allElems.add(objTokens);
				// l counts only data rows, and is used just to limit debug output.
				l++;
			}
		} finally {
			//ensure the underlying stream is always closed
			//this only has any effect if the item passed to the Scanner
			//constructor implements Closeable.
			scanner.close();
		}

		// The scanner is closed above, so a reader can process its input only once.
		Object[][] elems = new Object[allElems.size()][];
		for(int i=0; i<elems.length; i++) {
			elems[i] = allElems.get(i);
		}
		return elems;
	}


	/** 
	 * Overridable method for processing lines in different ways.
	 * <P>This simple default implementation expects simple name-value pairs, separated by an 
	 * '=' sign. Examples of valid input : 
	 * <tt>height = 167cm</tt>
	 * <tt>mass =  65kg</tt>
	 * <tt>disposition = "grumpy"</tt> 
	 */
	protected void processLineORIG(String aLine){
		//use a second Scanner to parse the content of each line 
		Scanner scanner = new Scanner(aLine);
		scanner.useDelimiter("=");
		if ( scanner.hasNext() ){
			//assumes the line has a certain structure
			String name = scanner.next();
			if ( scanner.hasNext() ){
				String value = scanner.next();
				log("Name is : " + quote(name.trim()) + ", and Value is : " + quote(value.trim()) );
			}
			else {
				log("Empty or invalid line. Unable to process.");
			}
		}
		else {
			log("Empty or invalid line. Unable to process.");
		}
		//no need to call scanner.close(), since the source is a String
	}

	/** Return the tokens in an input line of text */
	private String[] processLine(String aLine){
		String delims = "[ \\t]+";
		// The line is already trimmed, so no empty token appears at the start.
		return aLine.split(delims);
	}


}
