package zalnevik;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.management.openmbean.KeyAlreadyExistsException;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import lib.eplib.utils.Tools;

/**
 * Singleton holding the database configurations read from databases/dbConfig.ini, plus parallel
 * lookup arrays built from them.
 */
public final class DbConfigs {
	
	private static final boolean _DEBUG = true;
	
	private void p(String msg) {
		Tools.p(_DEBUG, this, msg);
	}

	/**
	 * _columns and _classes are paired by index, so both must keep the same length and order.
	 */
	private String[] _columns = {"Db","Elt", "Ionization_deg", "Wavelength", "Intensity (rel)"};
	private Class[] _classes = {String.class, String.class, String.class, Float.class, Float.class};
	private Map<String, Class> _columnsNamesToClass;
	
	private ArrayList<DbConfig> _dbConfigsList;
	private String[] _dbNames;
	private String[] _dbToolTips;
	private Color[] _dbColors;
	/**
	 * Keyed by short name, whereas _dbNames holds long names.
	 */
	private Map<String, Color> _databaseNamesToColors;
	
	private JFrame dError = null;
	private String filePath;
	
	private static DbConfigs _dbConfigs = null;
	
	private DbConfigs() {
		_columnsNamesToClass = new HashMap<String, Class>();
		_dbConfigsList = new ArrayList<DbConfig>();
		_databaseNamesToColors = new HashMap<String,Color>();
		filePath = "databases/dbConfig.ini";
		
		for (int i = 0; i < _columns.length; i++) {
			_columnsNamesToClass.put(_columns[i], _classes[i]);
		}
		
		HashMap<String, Object[]> config = new HashMap<String, Object[]>();
		
		// Each read failure is reported in an error dialog whose Quit button ends the program;
		// until then the program runs with no database.
		try {
			config = readConfigFile(filePath);
		} catch (KeyAlreadyExistsException e) {
			dialogError("Two or more databases have the same name.");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			dialogError("One of theses properties \"class1\",\"class2\",\"class3\",\"class4\" can't be resolved as a class name !");
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			dialogError("dbConfig.ini not found !<br\\> <br\\>The file must be at this location: databases/dbConfig.ini");
			e.printStackTrace();
		} catch (NumberFormatException e) {
			dialogError("One of theses properties \"col1\",\"col2\",\"col3\",\"col4\" can't be resolved as an integer !");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			dialogError("A color property is illegal !!");
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			dialogError("A color property is illegal !!");
			e.printStackTrace();
		} catch (MissingPropertiesException e) {
			dialogError("A property is missing in \"databases/dbconfig.ini\"");
			e.printStackTrace();
		} catch (IOException e) {
			dialogError(e.getMessage());
			e.printStackTrace();
		}
		
		// Entries follow HashMap iteration order, not their order in the file.
		for(String dbShortName:config.keySet()) {
			_dbConfigsList.add(new DbConfig(dbShortName,
									 (String)config.get(dbShortName)[0],
									 (String)config.get(dbShortName)[1],
									 (String)config.get(dbShortName)[2], 
									 (Color)config.get(dbShortName)[3], 
									 (boolean)config.get(dbShortName)[4],
									 (int[])config.get(dbShortName)[5],
									 (Class[])config.get(dbShortName)[6]));
		}

		// _dbNames, _dbToolTips and _dbColors share indexes with _dbConfigsList.
		_dbNames = new String[_dbConfigsList.size()];
		_dbToolTips = new String[_dbConfigsList.size()];
		_dbColors = new Color[_dbConfigsList.size()];
		
		for(int i=0;i<_dbConfigsList.size();i++) {
			DbConfig dbConfig = _dbConfigsList.get(i);
			_dbNames[i] = dbConfig.getLongName();
			_dbToolTips[i] = dbConfig.getTooltip();
			_dbColors[i] = dbConfig.getColor();
			_databaseNamesToColors.put(dbConfig.getShortName(), dbConfig.getColor());
		}
	}
	
	/**
	 * Built on the first call, which also reads the config file and may open an error dialog.
	 */
	public static DbConfigs getInstance() {
		if(_dbConfigs == null)
			_dbConfigs = new DbConfigs();
		return _dbConfigs;
	}
	
	//////////////////////
	/** GETTERS SETTERS */
	////////////////////
	
	/**
	 * Returns the Db configuration at the index specified in parameter.
	 * @param id : indice into the DbConfigsList
	 * @return a Db configuration 
	 */
	public DbConfig getDbConfig(int id) { return _dbConfigsList.get(id); }
	
	/**
	 * Returns the database's name in a table.
	 * @return a table of String that represents the database's name, one per index.
	 */
	public String[] getDbNames() { return _dbNames;	}

	/**
	 * Returns the database's Tool Tips that describe them for each database.
	 * @return a table of String that represents a database's tool Tip.
	 */
	public String[] getDbToolTips() { return _dbToolTips; }
	
	/**
	 * Returns the array of colors used for each database.
	 * @return a table of Color that represents a database's color.
	 */
	public Color[] getDbColors() {	return _dbColors; }
	
	/**
	 * Returns the class's column needed for the header of a table.
	 * @param columnName : It must be a column's name 
	 * @return A Class corresponding to this column's name.
	 */
	public Class<?> getColumnClass(String columnName) { return _columnsNamesToClass.get(columnName); }
	
	/**
	 * Return the list of columns used for the database's table header.
	 * @return A list of String that are the name of a column.
	 */
	public String[] getColumns() { return _columns; } 
	
	/**
	 * Returns a Color for each database's short name.
	 * @return a map that contain for each database (name) a (Color).
	 */
	public Map<String, Color> getColorsMap() {	return _databaseNamesToColors; }
	
	//////////////////////
	//////// UTILS //////
	////////////////////
	
	/**
	 * Read a Database configuration file, and store all these configurations in an HashMap.
	 * @param configFile : the file to read.
	 * @return A HashMap with all database's configurations stored into it.
	 * @throws FileNotFoundException Missing file "dbconfig.ini"
	 * @throws ClassNotFoundException One of the class doesn't exist
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws MissingPropertiesException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws NoSuchFieldException Color not accessible
	 */
	@SuppressWarnings("rawtypes")
	public HashMap<String, Object[]> readConfigFile(String configFile) throws FileNotFoundException, ClassNotFoundException, IOException, IllegalAccessException, MissingPropertiesException, IllegalArgumentException, SecurityException, NoSuchFieldException {
		
		// Each [name] header line starts a block. A block is stored only when the next header or
		// the end of file is reached, and it must hold exactly 13 property lines.
		HashMap<String, Object[]> config = new HashMap<String, Object[]>();
		String line;
		BufferedReader buffer = null;
		ClassLoader classLoader = this.getClass().getClassLoader();
		// The classpath resource is tried first, and a file at that path relative to the working
		// directory is the fallback.
		InputStream is =  classLoader.getResourceAsStream(configFile);
		
		// Si le fichier est accessible dans les ressources internes du projet
		if(is != null) {
			System.out.println("Ressources internes");
			buffer = new BufferedReader(new InputStreamReader(is));
		}else { // Sinon il est accessible à l'extérieur dans le dossier databases/...
			System.out.println("Ressources externes");
			buffer = new BufferedReader(new FileReader(configFile));
		}
		
		boolean first = true;				// Le premier champ					
		int nbProperties = 0;				// 13
		
		//Instanciations
		String shortName = "";
		String longName = "";
		String tooltip = "";
		String path = "";
		Color color = Color.BLACK;
		boolean hasHeader = false;
		int[] columnsRead = null;
		int nbColumnsKnow = 0;
		int col1 = 0;
		int col2 = 0;
		int col3 = 0;
		int col4 = 0;
		Class[] columnsClass = null;
		int nbClassKnow = 0;
		Class<?> class1 = null;
		Class<?> class2 = null; 
		Class<?> class3 = null;
		Class<?> class4 = null;
		
		while((line = buffer.readLine())!=null) {
			
			// Compter les propriétés de la configuration, si un bloc n'en possède pas 13 lever une exception
			
			if(line.startsWith("[") && line.endsWith("]")) {
				if(!first) {
					
					// Every key=value line counts toward 13 whatever its key, so an unknown or
					// repeated key also counts.
					if(nbProperties != 13) {
						
						throw new MissingPropertiesException();
						
					}else {
						
						nbProperties = 0;
						Object properties[] = {longName, tooltip, path, color, hasHeader, columnsRead, columnsClass};
						config.put(shortName,properties);
						// The new header's name is checked against the blocks already stored
						// before that block is read.
						if(config.containsKey(line.substring(1, line.length()-1))) {
							
							throw new KeyAlreadyExistsException("Several databases have the same name");
						}
					}
				}
				// A header [abc] gives the short name abc.
				shortName = line.substring(1, line.length()-1);
				// Reset de toutes les propriétés
				longName = "";
				tooltip = "";
				path = "";
				color = Color.BLACK;
				hasHeader = false;
				columnsRead = null;
				nbColumnsKnow = 0;
				col1 = 0;
				col2 = 0;
				col3 = 0;
				col4 = 0;
				columnsClass = null;
				nbClassKnow = 0;
				class1 = null;
				class2 = null; 
				class3 = null;
				class4 = null;
				
				first = false;
			}else {
				// Only the text between the first and second '=' is kept as the value. A line with
				// no '=' throws ArrayIndexOutOfBoundsException.
				String property = line.split("=")[0];
				String value = line.split("=")[1].split("\n")[0];

				if(property.equals("longName")) {
					longName = value;
				}
				
				if(property.equals("toolTip")) {
					tooltip = value;
				}
				
				if(property.equals("path"))
					path = value;

				if(property.equals("color")) {
					// The value must name a static field of java.awt.Color, such as RED; otherwise
					// NoSuchFieldException is thrown.
					color = (Color)  Color.class.getDeclaredField(value).get(null);
				}

				if(property.equals("hasHeader")) {
					// Any value other than exactly "true" gives false.
					hasHeader = value.equals("true");
				}
				
				if(property.equals("col1")) {
					nbColumnsKnow++;
					col1 = Integer.parseInt(value);
				}
				
				if(property.equals("col2")) {
					nbColumnsKnow++;
					col2 = Integer.parseInt(value);
				}
				
				if(property.equals("col3")) {
					nbColumnsKnow++;
					col3 = Integer.parseInt(value);
				}
				
				if(property.equals("col4")) {
					nbColumnsKnow++;
					col4 = Integer.parseInt(value);
				}
				
				// The columns array is built once four col keys have been seen, in any order. A
				// repeated col key also counts toward the four.
				if(nbColumnsKnow==4) {
					columnsRead = new int[] {col1,col2,col3,col4};
				}
				
				if(property.equals("class1")) {
					nbClassKnow++;
					class1 = Class.forName(value);
				}
				
				if(property.equals("class2")) {
					nbClassKnow++;
					class2 = Class.forName(value);
				}
				
				if(property.equals("class3")) {
					nbClassKnow++;
					class3 = Class.forName(value);
				}
				
				if(property.equals("class4")) {
					nbClassKnow++;
					class4 = Class.forName(value);
				}
				
				// Column 0 is always String for the Db name. class1 to class4 fill columns 1 to 4
				// and are compared against String, String, Float, Float.
				if(nbClassKnow==4) {
					Class refTable[] = {String.class, String.class, String.class, Float.class, Float.class};
					Class tmpTable[] = {String.class, class1, class2, class3, class4};
					
					// A mismatch only opens the dialog, and the classes are still stored below.
					if(!Arrays.equals(refTable, tmpTable)) {
						dialogError("Types Errors ! The type for each column must be String,String,Float,Float");
					}
					
					columnsClass = tmpTable;
				}
						
				nbProperties++;
			}
				
		}
		
		// The last block is stored here because no header follows it. An empty file fails this
		// check as well, since its count stays 0.
		if(nbProperties != 13) {
			
			throw new MissingPropertiesException();
			
		}else {
			
			
			Object properties[] = {longName, tooltip, path, color, hasHeader, columnsRead, columnsClass};
			config.put(shortName,properties);
		}
		
		buffer.close();
		
		return config;
		
	}
	
	/**
	 * Thrown when a block does not hold exactly 13 property lines.
	 */
	public class MissingPropertiesException extends Exception {
	}
	
	/**
	 * Shows msg in a frame with a Quit button that exits with status 1. msg is inserted into HTML,
	 * so any tags in it are rendered.
	 */
	void dialogError(String msg) {
		dError = new JFrame("! Errors !");
		dError.setLayout(new GridBagLayout());
		
		msg = "<html><h2>Errors occured</h2><h3>" + msg + "</h3></html>";
		
		JLabel label = new JLabel(msg);
		GridBagConstraints gbcLabel = new GridBagConstraints(
				0, 0, 
				1, 1, 
				1, 0, 
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 0, 0), 
				0, 0);
		dError.add(label,gbcLabel);

		JButton bQuit = new JButton("Quit");
		bQuit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {		
				dError.setVisible(false);
				dError.dispose();
				System.exit(1);
			}
		});
		GridBagConstraints gbcQuit = new GridBagConstraints(
				0, 1, 
				1, 1, 
				1, 0, 
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 0, 0), 
				0, 0);
	
		dError.add(bQuit,gbcQuit);
		dError.pack();
		dError.setEnabled(true);
		dError.setVisible(true);
		dError.setAlwaysOnTop(true);
	}
}
