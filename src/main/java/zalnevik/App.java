/*
 * Builds and runs a Swing window where the user picks element line databases, narrows their rows
 * by wavelength ranges and chemical elements, and then views, prints, exports or plots the result.
 * Each widget is built lazily by a getter, and getJFrame drives the whole construction. It then
 * registers App as the single observer of the database selector, the wavelength panel and the
 * periodic table, so every user change arrives in update. Update loads the chosen databases into
 * the sortable table, reapplies the filter and keeps the spectrum window in step. A ContextManager
 * holds the input panels so their state can be saved to and restored from .cqc files.
 */
package zalnevik;

import zalnevik.panels.PanelDatabasesSelector;
import zalnevik.panels.PanelInfo;
import zalnevik.panels.PanelStats;
import zalnevik.panels.PanelWaveLength;
import zalnevik.panels.spectrum.SpectrumFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.text.DefaultEditorKit;

import lib.JSci.PeriodTable;
import lib.JSci.PeriodicTable;
import lib.eplib.gui.Gui;
import lib.eplib.gui.components.TableSortFilter;
import lib.eplib.gui.other.MyObservableByObserverUnique;
import lib.eplib.gui.other.MyObserverUnique;
import lib.eplib.utils.ElementsDatabaseReader;
import lib.eplib.utils.Tools;

/*
ZalneVik
------
ChemCam Quick Element Search Tool
*/
public class App implements
		MyObserverUnique {
	
	private static final String BR = "<br/>"; // HTML line break
	/**
	 * Gates the debug output of p(); when false, Tools.p receives false and the debug messages are
	 * suppressed.
	 */
	private static final boolean DEBUG = true;
	
	final static String VERSION = "2.5.0";
	final static String DATE = "16 Aug 2012";
	
	/**
	 * Created up front so the isVisible checks in the Spectra button and in
	 * synchronizeDatabasesAndSpectrum never see null; getPSpectra later replaces it with a fresh
	 * frame each time the button opens the spectrum window.
	 */
	private SpectrumFrame pSpectra = new SpectrumFrame();
	
	private JFrame jFrame = null;
	private JPanel jContentPane = null;
	private JPanel aboutContentPane = null;
	private JScrollPane	roadmapContentPane = null;
	private JSplitPane jSplitPane = null;
	private JPanel panelInput = null;
	private PanelInfo pInfo = null;
	private JPanel panelOutput = null;
	private PanelStats pStats = null;
	private JPanel pInputs = null;
	/**
	 * Static and assigned in getJFrame before the content pane is built, because getTableElements
	 * and getPDatabase both read it while the panels are being created.
	 */
	private static DbConfigs _dbConfigs = null;
	private PanelDatabasesSelector pDatabases = null;
	private PanelWaveLength pWavelength = null;
	private PeriodicTable pElements = null;
		
	private JMenuBar menuBar = null;
	private JMenu fileMenu = null;
	private JMenu editMenu = null;
	private JMenu helpMenu = null;
	private JMenuItem exitMenuItem = null;
	private JMenuItem aboutMenuItem = null;
	private JMenuItem roadmapMenuItem = null;
	private JMenuItem cutMenuItem = null;
	private JMenuItem copyMenuItem = null;
	private JMenuItem pasteMenuItem = null;
	private JMenuItem saveMenuItem = null;
	private JMenuItem printMenuItem = null;
	private JMenuItem saveContextItem = null;
	private JMenuItem loadContextItem = null;
	private JMenuItem saveViewMenuItem = null;
	private JButton bPrint = null;
	
	private JDialog aboutDialog = null;
	private JDialog roadmapDialog = null;

	private JLabel aboutVersionLabel = null;
	private String roadmapText = null;

	private TableSortFilter tableElements = null;
	private JButton bSearch = null;
    /**
     * Collects the panels registered in getPDatabase, getPWavelength and getPElements, so that
     * saving or loading a context covers exactly those inputs.
     */
    private ContextManager cManager = new ContextManager();
	private JButton bSpectra;

	
	public void msg(String msg){
                System.out.println(msg);
	}
	
	/**
	 * Debug trace that passes this instance as the source to Tools.p, with DEBUG deciding whether
	 * it prints.
	 */
	private void p(String msg) {
			Tools.p(DEBUG, this, msg);
	}
	
	/**
	 * This method initializes jFrame
	 * 
	 * @return javax.swing.JFrame
	 */
	public JFrame getJFrame() {
		if (jFrame == null) {
			jFrame = new JFrame();
                        // Must run before getJContentPane below, since building the table and the
                        // database selector reads _dbConfigs.
                        _dbConfigs = DbConfigs.getInstance();
			jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			jFrame.setJMenuBar(getMenuBar());
			jFrame.setContentPane(getJContentPane());
			jFrame.setTitle("C-QuEST - ChemCam - Quick Element Search Tool v" + VERSION + " (" + DATE + ")");
			// These three panels exist only after getJContentPane has built the split pane, so the
			// observer wiring has to come after setContentPane.
			pDatabases.setMyObserverUnique(this);
			pWavelength.setMyObserverUnique(this);
			pElements.setMyObserverUnique(this);
			// default value :
			pInputsSetEnabled(false);
			databaseSetEnabled(false);
		}
		return jFrame;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setBackground(Color.WHITE);
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJSplitPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes menuBar	
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getMenuBar() {
		if (menuBar == null) {
			menuBar = new JMenuBar();
			menuBar.add(getFileMenu());
			menuBar.add(getHelpMenu());
		}
		return menuBar;
	}

	/**
	 * This method initializes fileMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText("File");
			fileMenu.add(getSaveContextItem());
			fileMenu.add(getLoadContextItem());
			fileMenu.add(getSaveViewMenuItem());
			fileMenu.add(getPrintMenuItem());
			fileMenu.add(getExitMenuItem());
		}
		return fileMenu;
	}

	private JMenuItem getSaveContextItem() {
		if (saveContextItem == null) {
			saveContextItem = new JMenuItem();
			saveContextItem.setText("Save Context");
			saveContextItem.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser choix = new JFileChooser();
					choix.setApproveButtonText("Save");
					choix.setDialogTitle("Save Context");
					choix.setFileFilter(
							new FileFilter(){
								 public boolean accept(File f){ return true; }
								 public String getDescription(){ return "Format .cqc (zalneVik Context)"; }
							 }
						);
					 // An open dialog is shown with its approve button relabelled, and its filter
					 // accepts every file, so any existing file can be picked and overwritten.
					 int retour = choix.showOpenDialog(null);
					 if (retour == JFileChooser.APPROVE_OPTION) {
						 File selectedFile = choix.getSelectedFile();
						 // The test checks only the name's ending, so "run1" becomes "run1.cqc"
						 // while "run1.cqc" is kept as typed.
						 if (!selectedFile.toString().endsWith("cqc"))
							 selectedFile = new File(selectedFile.toString()+".cqc");
						 cManager.saveContext(selectedFile);
					 }
				}
			});
		}
		return saveContextItem;
	}

	private JMenuItem getLoadContextItem() {
		if (loadContextItem == null) {
			loadContextItem = new JMenuItem();
			loadContextItem.setText("Load Context");
			loadContextItem.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser choix = new JFileChooser();
					choix.setApproveButtonText("Load");
					choix.setDialogTitle("Load Context");
					choix.setFileFilter(
							new FileFilter(){
								 public boolean accept(File f){
									 // Directories are accepted so the user can navigate into
									 // folders; only files whose lowercased name ends in cqc are
									 // listed.
									 if (f.isDirectory()) return true;
									 String nomFichier = f.getName().toLowerCase();
									 return (nomFichier.endsWith("cqc"));
								 }
								 public String getDescription(){ return "Format .cqc (zalneVik Context)"; }
							 }
						);
					 int retour = choix.showOpenDialog(null);
					 if (retour == JFileChooser.APPROVE_OPTION) {
						 cManager.loadContext(choix.getSelectedFile());
					 }
				}
			});
		}
		return loadContextItem;
	}

	/**
	 * This method initializes editMenu
	 *
	 * @return javax.swing.JMenu
	 */
	@SuppressWarnings("unused")
	private JMenu getEditMenu() {
		if (editMenu == null) {
			editMenu = new JMenu();
			editMenu.setText("Edit");
			editMenu.add(getCutMenuItem());
			editMenu.add(getCopyMenuItem());
			editMenu.add(getPasteMenuItem());
		}
		return editMenu;
	}

	/**
	 * This method initializes helpMenu
	 *
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText("Help");
			helpMenu.add(getAboutMenuItem());
			helpMenu.add(getRoadmapMenuItem());
		}
		return helpMenu;
	}

	/**
	 * This method initializes exitMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setText("Exit");
			exitMenuItem.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.exit(0);
				}
			});
		}
		return exitMenuItem;
	}

	private JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) {
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setText("About");
			aboutMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The same dialog instance is reused, packed again on each opening and placed
					// 20 pixels right of and below the main window's corner.
					JDialog aboutDialog = getAboutDialog();
					aboutDialog.pack();
					Point loc = getJFrame().getLocation();
					loc.translate(20, 20);
					aboutDialog.setLocation(loc);
					aboutDialog.setVisible(true);
				}
			});
		}
		return aboutMenuItem;
	}

	private JMenuItem getRoadmapMenuItem() {
		if (roadmapMenuItem == null) {
			roadmapMenuItem = new JMenuItem();
			roadmapMenuItem.setText("Roadmap");
			roadmapMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JDialog roadmapDialog = getRoadmapDialog();
					roadmapDialog.pack();
					Point loc = getJFrame().getLocation();
					loc.translate(20, 20);
					roadmapDialog.setLocation(loc);
					roadmapDialog.setVisible(true);
				}
			});
		}
		return roadmapMenuItem;
	}

	private JDialog getAboutDialog() {
		if (aboutDialog == null) {
			// Modal and owned by the main frame, so setVisible(true) blocks input to the frame
			// until Close hides the dialog.
			aboutDialog = new JDialog(getJFrame(), true);
			// The static decoration flag is read when a JDialog is constructed, so it applies to
			// dialogs created after this line.
			JDialog.setDefaultLookAndFeelDecorated(true);
			aboutDialog.setTitle("About");
			aboutDialog.setContentPane(getAboutContentPane());
		}
		return aboutDialog;
	}

	private JDialog getRoadmapDialog() {
		if (roadmapDialog == null) {
			// Built once and then only hidden by its Close button, so the roadmap text is read a
			// single time.
			roadmapDialog = new JDialog(getJFrame(), true);
			roadmapDialog.setTitle("Roadmap");
			JPanel roadmap = new JPanel(new GridBagLayout());
			GridBagConstraints gbcContent = new GridBagConstraints();
			// The scrolling text goes in grid row 0 and the Close button in row 1, so the button
			// sits below the text.
			gbcContent.gridy = 0;
			roadmap.add(getRoadmapContentPane(), gbcContent);
			JButton bClose = new JButton("Close");
			GridBagConstraints gbcButton = new GridBagConstraints();
			gbcButton.gridy = 1;
			roadmap.add(bClose, gbcButton);
			bClose.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						roadmapDialog.setVisible(false);
					}
				}
			);
			roadmapDialog.setContentPane(roadmap);
		}
		return roadmapDialog;
	}

	/**
	 * This method initializes aboutContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getAboutContentPane() {
		if (aboutContentPane == null) {
			aboutContentPane = new JPanel();
			aboutContentPane.setLayout(new GridBagLayout());
			GridBagConstraints gbcLabel = new GridBagConstraints();
			gbcLabel.gridy = 0;
			aboutContentPane.add(getAboutVersionLabel(), gbcLabel);
			JButton bClose = new JButton("Close");
			GridBagConstraints gbcButton = new GridBagConstraints();
			gbcButton.gridy = 1;
			aboutContentPane.add(bClose, gbcButton);
			bClose.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						// Hides rather than disposes, so getAboutDialog keeps returning the same
						// ready-built dialog.
						aboutDialog.setVisible(false);
					}
				}
			);
		}
		return aboutContentPane;
	}

	private JScrollPane getRoadmapContentPane() {
		if (roadmapContentPane == null) {
			// A JLabel renders its text as HTML when the text starts with an html tag; if the
			// resource could not be read, the label is simply empty.
			JLabel textArea = new JLabel(getRoadmapText());
			roadmapContentPane = new JScrollPane(textArea);
			// A fixed 1000 by 700 viewport keeps a long roadmap from growing the dialog past the
			// screen; the rest scrolls.
			roadmapContentPane.setPreferredSize(new Dimension(1000, 700));
		}
		return roadmapContentPane;
	}

	private JLabel getAboutVersionLabel() {
		if (aboutVersionLabel == null) {
			aboutVersionLabel = new JLabel();
			aboutVersionLabel.setText("<html><center>" +
				BR + "<b>C-QuEST</b> v" + VERSION + " (" + DATE + ")" +
				BR +
				BR + "ChemCam Quick Element Search Tool" +
				BR +
				BR + "&nbsp;&nbsp;Copyright: contact@lab.example (Example Laboratory)&nbsp;&nbsp;" +
				BR +
				BR + "</center></html>");
		}
		return aboutVersionLabel;
	}

	private String getRoadmapText() {
		if (roadmapText == null) {
			roadmapText = "";
			try {
				// On any failure the text stays "" rather than null, so the read is not retried
				// and the dialog still opens.
				roadmapText = Tools.readTextFile(App.class, "roadmap.txt");
			} catch (Exception e) {
				System.err.println("ERROR reading roadmap file resource : " + e);
			}
		}
		return roadmapText;
	}

	private JMenuItem getCutMenuItem() {
		if (cutMenuItem == null) {
			// DefaultEditorKit actions act on the text component that currently has focus, so
			// these items need no knowledge of the panels.
			cutMenuItem = new JMenuItem(new DefaultEditorKit.CutAction());
			cutMenuItem.setText("Cut");
			cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, true));
		}
		return cutMenuItem;
	}

	private JMenuItem getCopyMenuItem() {
		if (copyMenuItem == null) {
			copyMenuItem = new JMenuItem(new DefaultEditorKit.CopyAction());
			copyMenuItem.setText("Copy");
			copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, true));
		}
		return copyMenuItem;
	}

	private JMenuItem getPasteMenuItem() {
		if (pasteMenuItem == null) {
			pasteMenuItem = new JMenuItem(new DefaultEditorKit.PasteAction());
			pasteMenuItem.setText("Paste");
			pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, true));
		}
		return pasteMenuItem;
	}

	private JMenuItem getSaveMenuItem() {
		if (saveMenuItem == null) {
			saveMenuItem = new JMenuItem();
			saveMenuItem.setText("Export as CSV");
			saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK, true));
		}
		return saveMenuItem;
	}

	private JMenuItem getPrintMenuItem() {
		if (printMenuItem == null) {
			printMenuItem = new JMenuItem();
			printMenuItem.setText("Print");
			printMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, true));
			printMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					printTableElements();
				}
			});
		}
		return printMenuItem;
	}

	private JMenuItem getSaveViewMenuItem() {
		if (saveViewMenuItem == null) {
			saveViewMenuItem = new JMenuItem();
			saveViewMenuItem.setText("Save Database View");
			saveViewMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser choix = new JFileChooser();
					choix.setApproveButtonText("Save");
					choix.setDialogTitle("Save View");
					choix.setFileFilter(
							new FileFilter(){
								 public boolean accept(File f){
									 if (f.isDirectory()) return true;
									 String nomFichier = f.getName().toLowerCase();
									 return (nomFichier.endsWith("csv"));
								 }
								 public String getDescription(){ return "Format CSV (Comma-Separated Values"; }
							 }
						);
					 int retour = choix.showOpenDialog(null);
					 if (retour == JFileChooser.APPROVE_OPTION) {
						 File selectedFile = choix.getSelectedFile();
						 if (!selectedFile.toString().endsWith("csv"))
							 selectedFile = new File(selectedFile.toString()+".csv");
						 saveView(selectedFile);
					 }
				}
			});
		}
		return saveViewMenuItem;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setOpaque(false);
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setLeftComponent(getInputs());
			jSplitPane.setRightComponent(getPanelOutput());
		}
		return jSplitPane;
	}


	/**
	 * This method initializes panelInput	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelInput() {
		if (panelInput == null) {
			panelInput = getInputs();
		}
		return panelInput;
	}


	private void pInputsSetEnabled(boolean enabled){
		pWavelength.setEnabled(enabled);
		pElements.setEnabled(enabled);
	}
	
	/**
	 * Relies on bSpectra, bPrint, printMenuItem and saveViewMenuItem already existing; getJFrame
	 * builds the menu bar and the output panel before its first call here.
	 */
	private void databaseSetEnabled(boolean enabled){
		bSpectra.setEnabled(enabled);
		bPrint.setEnabled(enabled);
		printMenuItem.setEnabled(enabled);
		saveViewMenuItem.setEnabled(enabled);
	}

	/**
	 * This method initializes panelOutput	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelOutput() {
		if (panelOutput == null) {
			panelOutput = new JPanel();
			panelOutput.setOpaque(false);
			panelOutput.setLayout(new GridBagLayout());
			JScrollPane pTable = new JScrollPane();
			// getTableElements must run before the next two lines, because they read the
			// tableElements field for its minimum width.
			pTable.setViewportView(getTableElements());
			pTable.setPreferredSize(new Dimension(tableElements.getMinimumWidth(), 510));
			pTable.setMinimumSize(new Dimension(tableElements.getMinimumWidth(), 50));
			// The table spans all three grid columns of row 0 and has weighty 1.0, so it alone
			// takes extra height; row 1 holds the stats panel, Print and Spectra side by side with
			// weightx 1.0 each.
			GridBagConstraints gbcPTable = new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
			panelOutput.add(pTable, gbcPTable);
			pStats = new PanelStats();
			pStats.setOpaque(false);
			GridBagConstraints gbcPStat = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
			panelOutput.add(pStats, gbcPStat);
			bPrint = new JButton("Print");
			bPrint.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						printTableElements();
					}
				}
			);
			GridBagConstraints gbcBPrint = new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
			panelOutput.add(bPrint, gbcBPrint);
			bSpectra = new JButton("Spectra");
			bSpectra.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						// Toggles the window: a visible frame is disposed, otherwise a new one is
						// built and shown. The sync that follows then re-enables the database
						// buttons or applies the one-database rule.
						if (pSpectra.isVisible())
							pSpectra.dispose();
						else {
							pSpectra = getPSpectra();
							pSpectra.setVisible(true);
						}
						synchronizeDatabasesAndSpectrum();
					}
				}
			);
			GridBagConstraints gbcBSpectra = new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
			panelOutput.add(bSpectra, gbcBSpectra);
		}
		return panelOutput;
	}

	private void printTableElements() {
		//Create a message format for the header
		MessageFormat header = new MessageFormat("Page {0,number,integer}");
		try {
			//Create a boolean for the result
			boolean complete = tableElements.print(JTable.PrintMode.FIT_WIDTH, header, null);
			//If printing did not complete normally
			if (!complete) {
				System.err.println("User cancelled printing");
			}
		} catch (PrinterException ex) {
			System.err.format("Cannot print %s%n", ex.getMessage());
		}
	}

	protected TableSortFilter getTableElements() {
		if (tableElements == null) {
			// Needs _dbConfigs already set, which getJFrame ensures before the content pane is
			// built.
			tableElements = new TableSortFilter(_dbConfigs.getColumns(), _dbConfigs.getColorsMap());
			tableElements.setOpaque(true);
		}
		return tableElements;
	}

	public ContextManager getContextManager() { return cManager; }

	private JPanel getInputs(){
		if(pInputs==null){
			pInputs = new JPanel(new GridBagLayout());
			pInputs.setOpaque(false);
			
			// Grid layout: databases at (0,0), wavelength at (1,0) taking spare width, elements
			// across both columns in row 1, and info across both columns in row 2 taking spare
			// height.
			GridBagConstraints gbcPDatabase = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
			pInputs.add(getPDatabase(), gbcPDatabase);
			
			GridBagConstraints gbcPWavelength = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
			pInputs.add(getPWavelength(), gbcPWavelength);
			
			GridBagConstraints gbcPElement = new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
			// Must come before getPInfo below, because getPInfo reads pElements to fill its info
			// list and would fail on a null field.
			pInputs.add(getPElements(), gbcPElement);
			
			GridBagConstraints gbcPInfo = new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
			pInputs.add(getPInfo(), gbcPInfo);
		}
		return pInputs;
	}

	public PanelDatabasesSelector getPDatabase(){
		if(pDatabases==null){
			// Registered with the context manager so its selected databases are saved and restored
			// with a context.
			pDatabases = new PanelDatabasesSelector(_dbConfigs);
			pDatabases.setOpaque(false);
			cManager.addContextable(pDatabases);
			Gui.setBorderedTitled(pDatabases, "Databases");
		}
		return pDatabases;
	}

	private SpectrumFrame getPSpectra() {
		// Each call builds a new frame with its own listener; windowClosed runs after dispose and
		// resyncs, so database buttons disabled for a single-spectrum view are enabled again.
		pSpectra = new SpectrumFrame();
		pSpectra.addWindowListener(new WindowListener() {
			public void windowOpened(WindowEvent e) {}
			public void windowIconified(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			public void windowDeactivated(WindowEvent e) {}
			public void windowClosing(WindowEvent e) {}
			public void windowClosed(WindowEvent e) {
				synchronizeDatabasesAndSpectrum();
			}
			public void windowActivated(WindowEvent e) {}
		});
		return pSpectra;
	}

	public PanelWaveLength getPWavelength(){
		if(pWavelength==null){
			pWavelength = new PanelWaveLength();
			pWavelength.setOpaque(false);
			Gui.setBorderedTitled(pWavelength, "Wavelength (nm)");
			cManager.addContextable(pWavelength);
		}
		return pWavelength;
	}

	public PanelInfo getPInfo(){
		if(pInfo==null){
			pInfo = new PanelInfo();
			// Starts the info panel with the comments for the current element selection; update
			// refreshes it on each periodic table change.
			pInfo.setInfoList(pElements.getCommentForElement());
			Gui.setBorderedTitled(pInfo, "Informations");
			pInfo.setOpaque(false);
		}
		return pInfo;
	}

	public PeriodicTable getPElements() {
		if (pElements == null) {
			// jFrame is already assigned here, because getJFrame stores the new frame before it
			// calls setContentPane, which builds this panel.
			pElements = new PeriodicTable(jFrame);
			cManager.addContextable(pElements);
		}
		return pElements;
	}

	@Override
	public void update(MyObservableByObserverUnique o, Object arg) {
		// A selector change decides whether anything can be shown: with no database the table is
		// emptied and the count set to 0, otherwise the selected databases are reloaded into the
		// table.
		if (o instanceof PanelDatabasesSelector){
			boolean atLeastOneDatabaseSelected = pDatabases.atLeastOneDatabaseSelected();
			pInputsSetEnabled(atLeastOneDatabaseSelected);
			databaseSetEnabled(atLeastOneDatabaseSelected);
			if(!atLeastOneDatabaseSelected){
				tableElements.setEmpty();
				pStats.setNbLines(0);
			} else {
				loadSelectedDatabases();
			}
		} else if (o instanceof PanelWaveLength){
			// the filter below reads the wavelengths from the panel
		} else if (o instanceof PeriodTable){
			// nothing to update for a plain period table
		} else if (o instanceof PeriodicTable) {
			pInfo.setInfoList(pElements.getCommentForElement());
		}
		// Runs for every notification, including wavelength changes, so the table always reflects
		// the current databases, ranges and elements.
		filter();
		synchronizeDatabasesAndSpectrum();
	}

	private void updatePSpectra() {
		float[][] values = pWavelength.getValues();
		// Falls back to a 0 minimum and 0 maximum when the panel gives no usable pair of range
		// arrays, so the spectrum frame always receives numbers.
		if (values == null || (values.length != 2) || values[0].length < 1 || values[1].length < 1) {
			values = new float[][] {{0},{0}};
		}
		// Only the first range's minimum and maximum are passed, together with the first three
		// entries of getRangesSelectionned and the per-element data from the table view.
		pSpectra.updateData(
			extractDataFromView(),
			pWavelength.getRangesSelectionned()[0],
			pWavelength.getRangesSelectionned()[1],
			pWavelength.getRangesSelectionned()[2],
			values[0][0],
			values[1][0]);	
	}

	public void saveView(File viewFile){
		// Writes a header line of column names, then one line per visible row, in the table's
		// current sorted and filtered order.
		if (viewFile.exists())
			viewFile.delete();
		PrintWriter sortie = null;
		try {
			sortie = new PrintWriter(new FileWriter(viewFile));			
		} catch (IOException e){
			System.err.println("ERROR writing view file : " + e);
			return;
		}
		for (int i=0; i<tableElements.getColumnCount(); i++) {
			// The separator is added only when another column follows, so three columns give
			// "a,b,c" with no trailing comma.
			sortie.write(tableElements.getColumnName(i) + (i+1 < tableElements.getColumnCount() ? "," : ""));
		}
		sortie.write("\n");
		for (int i=0; i<tableElements.getRowCount(); i++) {
			for (int j=0; j<tableElements.getColumnCount(); j++) {
				Object cellContent = tableElements.getValueAt(i, j);
				// Float cells are converted to text; every other cell is cast to String, so the
				// table is expected to hold only String and Float values.
				if (cellContent instanceof Float)
					cellContent = Float.toString((Float) cellContent);
				sortie.write(((String)cellContent) + (j+1 < tableElements.getColumnCount() ? "," : ""));
			}
			sortie.write("\n");
		}
		sortie.close();
	}

	public HashMap<String, double[][]> extractDataFromView(){
		HashMap<String, double[][]> dataSet = new HashMap<String, double[][]>();
		// Groups rows by the symbol in column 1, collecting column 3 into the first array and
		// column 4 into the second. For rows Fe, Ca, Fe, Fe gets two points and Ca one.
		for (int i=0; i<tableElements.getRowCount(); i++) {
			/* HASH EACH ELEMENT FROM THE VIEW */
			String elemName = (String) tableElements.getValueAt(i, 1);
			if (!dataSet.containsKey(elemName)) {				
				double[] dataX = new double[1]; // grown by one slot for each further match
				double[] dataY = new double[1];
				int k = 0;
				// Scanning from row i is enough, because an earlier row with the same symbol would
				// already have created the entry. Row i always matches itself, so each array ends
				// exactly k long with no unused slot.
				for (int j=i; j<tableElements.getRowCount(); j++) {
					/* LOOK FOR VALUES FOR EACH ELEMENT FROM THE VIEW */
					if (((String)tableElements.getValueAt(j, 1)).equals(elemName)) {
						if (k >= dataX.length){
							dataX = Arrays.copyOf(dataX, dataX.length + 1);
							dataY = Arrays.copyOf(dataY, dataY.length + 1);
						}
						// The Float cell is unboxed and widened to double; columns 3 and 4 must
						// hold Float values.
						dataX[k] = (Float) tableElements.getValueAt(j, 3);
						dataY[k] = (Float) tableElements.getValueAt(j, 4);
						k++;
					}
				}
				double[][] data = new double[2][];
				data[0] = dataX;
				data[1] = dataY;
				dataSet.put(elemName, data);
			}
		}
		/* SORT THE ELEMENTS ACCORDING TO THEIR ATOMIC NUMBER ("Z") */
		if (tableElements.getRowCount() != 0) {
			HashMap<String, Integer> atomicNumList = new HashMap<String, Integer>();
			for (String symbol : dataSet.keySet()) {
				String name = JSci.chemistry.PeriodicTable.getName(symbol);
				int atomicNum = JSci.chemistry.PeriodicTable.getElement(name).getAtomicNumber();
				atomicNumList.put(symbol, atomicNum);
			}
			
			// A LinkedHashMap keeps the insertion order, which is the ascending order of the
			// TreeSet, so the spectrum frame receives the elements sorted by atomic number.
			HashMap<String, double[][]> map = new LinkedHashMap<String, double[][]>();
			List<String> symbols = new ArrayList<String>(atomicNumList.keySet());
			List<Integer> atomicNumbers = new ArrayList<Integer>(atomicNumList.values());
			TreeSet<Integer> sortedSet = new TreeSet<Integer>(atomicNumbers);
			Object[] sortedArray = sortedSet.toArray();
			int size = sortedArray.length;
			for (int i=0; i<size; i++) {
				// Finds, for each sorted atomic number, the symbol stored at the same position in
				// the parallel key and value lists.
				String elemName = symbols.get(atomicNumbers.indexOf(sortedArray[i]));
				map.put(elemName, dataSet.get(elemName));
			}
			dataSet = map;
			
			return dataSet;
		}
		return dataSet;
	}

	/**
	 * Updates PanelSpectrum so the spectra it display are synchronized with the one in DatabasesSelector
	 */
	public void synchronizeDatabasesAndSpectrum() {
		if ((pSpectra != null) && (pDatabases != null)) {
			// Every component of the selector is cast to JToggleButton, so the selector must
			// contain only toggle buttons. While no spectrum is shown, every button is re-enabled.
			if (!pSpectra.isVisible()) {
				for (Component component : pDatabases.getComponents())
					if (!((JToggleButton)component).isEnabled())
						component.setEnabled(true);
			} else {
				switch (pDatabases.getNbSelected()) {
					case 0: // If no database selected, enable them all
						for (Component component : pDatabases.getComponents()) {
							if (!((JToggleButton)component).isEnabled())
								component.setEnabled(true);
						}
						updatePSpectra();
						break;
					// Disabling every unselected button stops a second database from being chosen
					// while one spectrum is plotted.
					case 1: // If exactly one database selected, disable the others and show its spectrum
						for (Component component : pDatabases.getComponents()) {
							if (!((JToggleButton)component).isSelected())
								component.setEnabled(false);
						}
						updatePSpectra();
						pSpectra.setVisible(true);
						break;
					default:
						// With two or more databases selected, a dialog is shown and the spectrum
						// window closed, which in turn re-enables the buttons through its close
						// listener.
						pSpectra.showDialog();
						pSpectra.dispose();
						break;
				}
			}
		}
		// Runs on every path, so the frame's data follows the current view even when it is hidden.
		updatePSpectra();
	}

	private void loadSelectedDatabases(){
		int[] dbIds = pDatabases.getSelectedCheckboxIds();
		loadSelectedDatabases(dbIds);
	}

	/**
	 * update calls this only when at least one database is selected. A single id passes its array
	 * through unchanged; several are concatenated in selection order.
	 */
	protected Object[][] loadSelectedDatabases( int[] selectedDbIds ) {
		p("databases = ");
		List<Object[][]> datas = new ArrayList<Object[][]>();
		Object[][] data = null;

		for (int selectedDatabaseId : selectedDbIds) {
            data = getDatabaseContentFromId(selectedDatabaseId);
			datas.add(data);
		}

		Object[][] dbs = (selectedDbIds.length > 1 ? arrayMerge(datas) : data);
    	tableElements.setData(dbs);
		return dbs;
	}

    /**
     * Uses information in dbConfigs to open and read a database, returning a Object two-dimensional array of its values
     * @param dbId index of the database in dbConfigs to read
     * @return a Object two-dimensional array containing the database rows
     */
    public Object[][] getDatabaseContentFromId( int dbId ) {
        DbConfig dbConfig = _dbConfigs.getDbConfig(dbId);

        System.out.println("db id" + dbId);
            	
    	String dbName = dbConfig.getShortName();
		String dbAbsoluteFileName = dbConfig.getPath();
		boolean hasHeader = dbConfig.hasHeader();
		int[] columnsToRead = dbConfig.getColumnsToRead();
		Class[] columnClasses = dbConfig.getColumnsClasses();

		ElementsDatabaseReader parser = null;
		boolean parsingOK = true;
		// Try the classpath resource first, then fall back to a plain file
		try {
			// The path is first tried as a classpath resource. If it is absent,
			// getResourceAsStream returns null, the InputStreamReader constructor throws, and the
			// code falls back to reading the path as a file.
			ClassLoader classLoader = this.getClass().getClassLoader();
			InputStream is = classLoader.getResourceAsStream(dbAbsoluteFileName);
			parser = new ElementsDatabaseReader(new InputStreamReader(is));
		} catch (Exception e){
			parsingOK = false;
		}
		if (!parsingOK){
			try {
				parser = new ElementsDatabaseReader(new File(dbAbsoluteFileName));
			} catch (FileNotFoundException ex) {
				System.err.println("ERROR READING ELEMENTS DATABASE FILE !");
				p(ex.getMessage());
				// A missing file yields zero rows, so the merge and the table simply get nothing
				// from this database.
				return new Object[0][];
			}
		}

    	return parser.processLineByLine(dbName, hasHeader, columnsToRead, columnClasses);
    }

	/**
	 * Copies only row references into one array: arrays of 3 and 2 rows give 5 rows, the second
	 * starting at index 3, with the inner rows shared with the inputs.
	 */
	public static Object[][] arrayMerge(List<Object[][]> arrays) { // Only used to concatenate loaded databases
		int size = 0;
		for (Object[][] array : arrays)
			size += array.length;
		Object[][] mergedArray = new Object[size][];
		int start = 0;
		for (Object[][] array : arrays) {
			System.arraycopy(array, 0, mergedArray, start, array.length);
			start += array.length;
		}
		return mergedArray;
	}

	@SafeVarargs
    public static <T> T[] arrayMerge(T[]... arrays) {
		int count = 0;
		for (Object[] array: arrays)
			count += array.length;
		// The result's component type comes from the runtime class of the first array's first
		// element, so that array must be non-empty with a non-null first entry. For example,
		// String arrays {"a"} and {"b","c"} merge into a String[3].
		T[] mergedArray = (T[]) Array.newInstance(arrays[0][0].getClass(),count);
		int start = 0;
		for (T[] array: arrays) {
			System.arraycopy(array,0,mergedArray,start,array.length);
			start += array.length;
		}
		return mergedArray;
	}

	private void filter() {
		// Row 0 of the wavelength values holds the range minimums and row 1 the maximums, passed
		// as parallel arrays along with the selected element symbols.
		float[][] wavelengths = pWavelength.getValues();
		float[] wavelengthMin = wavelengths[0];
		float[] wavelengthMax = wavelengths[1];
		
		String[] elems = pElements.getValues();
		p("elements selected are : " + Arrays.deepToString(elems));

    	tableElements.filter(elems, wavelengthMin, wavelengthMax);	
        // The stats panel shows the number of rows left visible after filtering.
        pStats.setNbLines(tableElements.getRowCount());
	}

	/**
	 * Set the Look And Feel before displaying any components
	 */
	private static void initLookAndFeel() {
		UIManager.LookAndFeelInfo[] LAFinfo = UIManager.getInstalledLookAndFeels();
		ArrayList<String> lafClassNames = new ArrayList<String>();
		ArrayList<String> lafNames = new ArrayList<String>();
		for (int i=0; i<LAFinfo.length; i++){
			lafClassNames.add(LAFinfo[i].getClassName());
			lafNames.add(LAFinfo[i].getName());
		}
		
		int selectedLafIndex = -1;
		System.out.println(lafNames.toString());
		
		int index;
		// Preference order by installed name is Aqua, Nimbus, Metal, Windows, then Motif; if none
		// is installed, the default look and feel stays.
		if ((index = lafNames.indexOf("Aqua")) > -1) selectedLafIndex = index;
		else if ((index = lafNames.indexOf("Nimbus")) > -1) selectedLafIndex = index;
		else if ((index = lafNames.indexOf("Metal")) > -1) selectedLafIndex = index;
		else if ((index = lafNames.indexOf("Windows")) > -1) selectedLafIndex = index;
		else if ((index = lafNames.indexOf("Motif")) > -1) selectedLafIndex = index;
		
		if (selectedLafIndex > -1) {
			try {
			    UIManager.setLookAndFeel(lafClassNames.get(selectedLafIndex));
				System.out.println("LAF selected is " + lafNames.get(selectedLafIndex) + " (index is " + selectedLafIndex + ")");
				if (selectedLafIndex == lafNames.indexOf("Metal")) {
					final String THEME = "Ocean"; // 2 values : "Ocean" and "DefaultMetal"
					if (THEME.equals("DefaultMetal")) {
						MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
						System.out.println("set "+THEME+" theme");
					} else if (THEME.equals("Ocean")) {
						MetalLookAndFeel.setCurrentTheme(new OceanTheme());
						System.out.println("set "+THEME+" theme");
					}
					// A new MetalLookAndFeel is installed after the theme is set, so the chosen
					// theme's colours and fonts are used.
					UIManager.setLookAndFeel(new MetalLookAndFeel());
				}
			} catch (ClassNotFoundException e) {
				System.err.println("Couldn't find class for specified look and feel:" + lafNames.get(selectedLafIndex));
				System.err.println("Did you include the L&F library in the class path?");
				System.err.println("Using the default look and feel.");
			} catch (UnsupportedLookAndFeelException e) {
				System.err.println("Can't use the specified look and feel (" + lafNames.get(selectedLafIndex) + ") on this platform.");
				System.err.println("Using the default look and feel.");
			} catch (Exception e) {
				System.err.println("Couldn't get specified look and feel (" + lafNames.get(selectedLafIndex) + "), for some reason.");
				System.err.println("Using the default look and feel.");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the main window and shows it
	 */
	private static void createAndShowGUI() {
		App application = new App();
		JFrame frame = application.getJFrame();
		frame.pack();
		// Uses the packed preferred size as the minimum, so the window cannot shrink below its
		// layout.
		frame.setMinimumSize(frame.getPreferredSize());
		frame.setVisible(true);
	}

	/**
	 * Launch the app
	 */
	public static void main(String[] args) {
		// The look and feel is set before any component exists, so every widget is created with
		// it.
		initLookAndFeel();

		//Keyboard shortcut for mac
		JFrame.setDefaultLookAndFeelDecorated(true);
		Tools.substituteCmdEventByCtrlEvent();
		
		// The window is built on the event dispatch thread, as Swing requires for creating and
		// showing components.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}
}
