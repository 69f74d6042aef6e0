package zalnevik.panels.spectrum;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.YIntervalRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.IntervalXYDataset;

/**
 * Class to create and modify a JPanel containing a chart relative to a dataset
 * The chart allows zooming
 *             zoom reseting 
 *             exporting .png 
 *             title changing
 *             dataset changing
 *             
 *
 */
public class SpectrumChart extends JPanel implements AxisChangeListener {

  private String name;
	private XYPlot plot = new XYPlot();
  private JFreeChart jFChart;
  private ChartPanel chart;
  private DefaultXYDataset dataset1;
  private DefaultXYDataset dataset2;
  private double XMin;
  private double XMax;
  private JLabel title;
  private Range domain = new Range(0, 1000); // Bounds 
  /**
   * Field initializers run before the constructor body, so this starts as a zero-length range at 0
   * and not at the bounds passed in.
   */
  private Range range = new Range(XMin, XMax);
  private Container parent; //Can be SpectrumFrame 
  private Mode mode;
  private JDialog dialog;

  /**
   * Default constructor 
   */
	public SpectrumChart() {
		this("Test", 0, 7357, SpectrumChart.Mode.LORENTZ);
		// A freshly built component has no parent yet, so this stores null and createPng then
		// exports the chart without a legend.
		parent = getParent();
    setSize(600, 400);
    setPreferredSize(getSize());
    setMinimumSize(getSize());
	}

  /**
   * Constructor with a frame as a parent 
   *
   * @param name - String name given to the spectrum
   * @param XMin - minimum value for the wavelengths of this spectrum 
   * @param XMax - maximum value for the wavelengths of this spectrum
   * @param parent - reference to the SpectrumFrame which calls this constructor
   */
  public SpectrumChart(String name, double XMin, double XMax, SpectrumFrame parent) {
    this(name, XMin, XMax, SpectrumChart.Mode.LORENTZ);
    this.parent = parent;
  }

  /**
   * Constructor with mode as a parameter 
   *
   * @param name - name of the spectrum
   * @param XMin
   * @param XMax
   * @param curvesMode 
   */
	public SpectrumChart(String name, double XMin, double XMax, SpectrumChart.Mode curvesMode) {
    // The layout must be in place before getSurroundings adds the components with
    // GridBagConstraints.
    setLayout(new GridBagLayout());
		this.name = name;
    this.mode = curvesMode;
    this.XMin = XMin;
    this.XMax = XMax;
    jFChart = new JFreeChart(name,plot);
		// The two-argument JFreeChart constructor creates a legend, which is hidden here.
		jFChart.getLegend().setVisible(false);
		plot.setDomainAxis(new NumberAxis("Wavelength (nm)"));
		plot.setRangeAxis(new NumberAxis("Intensity (rel)"));
		plot.setRenderer(new XYLineAndShapeRenderer(true,false)); 
		// Auto range is off, so the axes only move through updateAxis, the zoom buttons or user
		// zooming.
		plot.getRangeAxis().setAutoRange(false);
		plot.getDomainAxis().setAutoRange(false);
		// XMax must be positive, because the axis rejects a minimum size of zero or less.
		plot.getDomainAxis().setAutoRangeMinimumSize(XMax);
    // The chart's own title stays hidden because the JLabel above the chart shows the name.
    // createPng turns it on only while exporting.
    jFChart.getTitle().setVisible(false);
    
    chart = new ChartPanel(jFChart, true, true, true, true, true);
    
    // This must run after name and jFChart are set, because the title label and the reset button
    // read them.
    getSurroundings();

  }


  /**
   * Function to set the list of Elements that will appear on the chart 
   *
   * @param elemList
   * @param colorsMap
   */
  public void setElementList(LinkedHashMap<String, SpectrumElement> elemList, HashMap<String, Color> colorsMap) {
    // The stored bounds are cast to int, so a fractional bound is truncated, e.g. 399.7 becomes
    // 399.
    this.setElementList(elemList, null, colorsMap, (int) XMin, (int) XMax);
  }

  /**
   * This function calls with null as second parameter 
   *
   * @param elemList
   */
  public void setElementList(LinkedHashMap<String, SpectrumElement> elemList, HashMap<String, Color> colorsMap, int xMinForPR, int xMaxForPR) {
    this.setElementList(elemList, null, colorsMap, xMinForPR, xMaxForPR);
  }

  /**
   * This function calls the full function with the current values for xMin and xMax
   *
   * @param list1
   * @param list2
   */
  public void setElementList(LinkedHashMap<String, SpectrumElement> list1, LinkedHashMap<String, SpectrumElement> list2, HashMap<String, Color> colorsMap) {
    this.setElementList(list1, list2, colorsMap, (int) XMin, (int) XMax);
  }

  /**
   * Function that will set the dataset to display on the chart
   *
   * @param list1 - mostly for Diracs -> dataset1 
   * @param list2 - mostly for Lorentz -> dataset2
   */
  public void setElementList(LinkedHashMap<String, SpectrumElement> list1, LinkedHashMap<String, SpectrumElement> list2, HashMap<String, Color> colorsMap, int xMinForPR, int xMaxForPR) {
    
    LinkedHashMap<String, SpectrumElement> list = list1;
    LinkedHashMap<String, SpectrumElement> listLorentz = list2;
    // A null list is treated as empty, so every series is dropped.
    if(list == null) list = new LinkedHashMap<String, SpectrumElement>();
    if(listLorentz == null) listLorentz = new LinkedHashMap<String, SpectrumElement>();
    // These bounds are kept for the overloads that take no bounds.
    this.XMin = xMinForPR;
    this.XMax = xMaxForPR;
    // Both datasets are replaced. In LORENTZ and DIRAC modes dataset2 stays the empty one made
    // here.
    clear();
    // Init dataset (mode dependent)
    switch(mode) {
      case LORENTZ:
        dataset1 = new DefaultXYDataset();
        plot.setRenderer(0, new XYLineAndShapeRenderer(true, false));
        plot.setDataset(0, dataset1);
        plot.setDataset(1, dataset2);
         break;
      case DIRAC:
        // The interval dataset lets YIntervalRenderer draw each point as a bar from 0 up to its y
        // value.
        dataset1 = new DefaultYIntervalXYDataset();
        plot.setRenderer(0, new YIntervalRenderer());
        plot.setDataset(0, dataset1);
        plot.setDataset(1, dataset2);
        break;
      case DUAL:
        dataset1 = new DefaultYIntervalXYDataset();
        plot.setRenderer(0, new YIntervalRenderer());
        plot.setDataset(0, dataset1);
        dataset2 = new DefaultXYDataset();
        plot.setRenderer(1, new XYLineAndShapeRenderer(true, false));
        plot.setDataset(1, dataset2);
        plot.getRenderer(1).setBaseToolTipGenerator(new StandardXYToolTipGenerator());
    }
    plot.getRenderer(0).setBaseToolTipGenerator(new StandardXYToolTipGenerator());
    plot.getRangeAxis().addChangeListener(this);
    plot.getDomainAxis().addChangeListener(this);
    for(String key : list.keySet()) {
      double[][] data = new double[2][];
      data[0] = list.get(key).getWavelengths();
      data[1] = list.get(key).getIntensities();
      dataset1.addSeries(key, data);
      // An empty shape hides the markers the interval renderer draws at bar ends, so only the line
      // shows.
      plot.getRenderer(0).setSeriesShape(dataset1.indexOf(key), new Polygon());
      // A key missing from the map gives a null paint, so that series gets no explicit colour.
      if(colorsMap != null) plot.getRenderer(0).setSeriesPaint(dataset1.indexOf(key), colorsMap.get(key));
    }
    for(String key : listLorentz.keySet()) {
      double[][] data = new double[2][];
      data[0] = listLorentz.get(key).getWavelengths();
      data[1] = listLorentz.get(key).getIntensities();
      dataset2.addSeries(key, data);
      plot.getRenderer(1).setSeriesShape(dataset2.indexOf(key), new Polygon());
      if(colorsMap != null)plot.getRenderer(1).setSeriesPaint(dataset2.indexOf(key), colorsMap.get(key));
    }
    // Forcing resets both axes to the new data and drops any zoom.
    updateAxis(true);
    // Only dataset1 is counted, so series only in list2 still show "No data".
    checkNoDataTitle(dataset1.getSeriesCount() == 0);
  }

  /**
   * Function to update the colors when they changed in the spectrum frame
   *
   * @param colorsMap - map containing the colors to be applied keyed by spectrum name
   */
  public void updateColors(LinkedHashMap<String, Color> colorsMap) {
    for(int i = 0; i < dataset1.getSeriesCount(); i++) {
      // A series with the same key in dataset2 gets the same colour, so its Dirac and Lorentz
      // curves match. Series found only in dataset2 are not recoloured.
      plot.getRenderer(0).setSeriesPaint(i, colorsMap.get(dataset1.getSeriesKey(i)));
      int index2 = dataset2.indexOf(dataset1.getSeriesKey(i));
      if(index2 >= 0) {
        plot.getRenderer(1).setSeriesPaint(index2, colorsMap.get(dataset1.getSeriesKey(i)));
      }
    }

  }
  
  /**
   * Set the title that will be displayed on the panel
   *
   * @return JLabel - title
   */
  private JLabel getTitle() {
    JLabel title = new JLabel(name);
    title.setFont(title.getFont().deriveFont(Font.BOLD, 20f));
    return title;
  }

  /**
   * Check if data is displayed in the chart and change title accordingly
   *
   * @param noData - boolean if no data 
   */
  private void checkNoDataTitle(boolean noData) {
    if(noData) title.setText("No data for " + name);
    else title.setText(name);
    title.repaint();
  }

  /**
   * Create button to export chart as .png
   *
   * @return - exportAsPngButton
   */
  private JButton getPNGButton() {
    JButton exportAsPngButton = new JButton("Export image");
    exportAsPngButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          JFileChooser choix = new JFileChooser();
          choix.setApproveButtonText("Export");
          choix.setDialogTitle("Export Image");
          choix.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
              return true;
            }

            public String getDescription() {
              return "Format .png (Portable Network Graphics)";
            }
          });
          // The filter accepts every file and only labels the dialog as PNG.
          int retour = choix.showOpenDialog(null);
          if (retour == JFileChooser.APPROVE_OPTION) {
            File selectedFile = choix.getSelectedFile();
            // A missing suffix is added, e.g. "spec" becomes "spec.png", while "spec.png" is left
            // as is.
            if (!selectedFile.toString().endsWith("png")) {
              selectedFile = new File(selectedFile.toString() + ".png");
            }
            // TODO: check if file exists and if we wish to overwrite
            try {
              ImageIO.write(createPng(), "png", selectedFile);
            } catch (IOException e1) {
              JOptionPane.showMessageDialog(SpectrumChart.this, "Export failed: " + e1.getMessage());
            }
          }
        }
    });
    return exportAsPngButton;
  }

  /**
   * Creates the button for resetting the zoom setting 
   *
   * @return resetZoomButton - button to reset the zoom value to automatic range
   */
  private JButton getResetZoomButton() {
    JButton resetZoomButton = new JButton("Reset Zoom");
    resetZoomButton.setActionCommand(jFChart.getTitle().getText());
    resetZoomButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        plot.getDomainAxis().setRange(new Range(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), true, true);
        plot.getRangeAxis().setRange(new Range(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), true, true);
        }
    });
    return resetZoomButton;
  }

  /**
   * Creates the GridBagLayout to have the title, button and so on presented nicely 
   *
   */
  private void getSurroundings() {
    title = getTitle();
    JButton resetZoomButton = getResetZoomButton();
    JButton exportAsPngButton = getPNGButton();
    // Row 0 holds zoom on the left, the title in the middle taking all spare width through weightx
    // 1, and export on the right. Row 1 holds the chart across all three columns, filling both
    // ways.
    GridBagConstraints gbcZoomButton = new GridBagConstraints(
        0, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
    GridBagConstraints gbcTitle = new GridBagConstraints(
        1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
    GridBagConstraints gbcPngButton = new GridBagConstraints(
        2, 0, 1, 1, 0, 0, GridBagConstraints.LINE_END,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
    GridBagConstraints gbcChartPanel = new GridBagConstraints(
        0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
    add(resetZoomButton, gbcZoomButton);
    add(title, gbcTitle);
    add(chart, gbcChartPanel);
    add(exportAsPngButton, gbcPngButton);
  }

  /**
   * Listener to manage updating axis and behave in case of manual changes of axis size
   *
   * @param event - the axis change event 
   */
  @Override
  public void axisChanged(AxisChangeEvent event) {
    // updateAxis sets ranges with notify false, so this listener is not re-entered.
    updateAxis(false);
  }
  
  /**
   * Function to update axis -> bounds and default range rules are here
   *
   * @param - if force is false: update only when a limit is touched 
   *        - if true update on everything
   */
  private void updateAxis(boolean force) {
    double xMin = XMin;
    double xMax = XMax;
    double yMax = getLimits();
    
    // With data, the domain gets 5 nm of padding and the y axis 5 % headroom. For example, bounds
    // 200..800 and a peak of 1000 give 195..805 and 0..1050.
    if(force && dataset1.getSeriesCount() != 0) {
      plot.getDomainAxis().setRange(new Range(XMin - 5.0, XMax + 5.0), true, false);
      plot.getRangeAxis().setRange(new Range(0, yMax * 1.05), true, false);
    } else {
      // A zoom strictly inside the padded bounds is kept. If either edge reaches them, the whole
      // view resets.
      if(plot.getDomainAxis().getRange().getLowerBound() > xMin - 5.0 && plot.getDomainAxis().getRange().getUpperBound() < xMax + 5.0) ; // Don't change anything if already in bounds
      else {
        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        // When xMin > xMax the domain is left alone and only the y axis resets.
        if(xMin <= xMax) domainAxis.setRange(new Range(xMin - 5.0, xMax + 5.0), true, false);
        plot.getRangeAxis().setRange(new Range(0, yMax * 1.05), true, false);
      }
      // The y axis never extends above 5 % over the highest point.
      if(yMax * 1.05 < plot.getRangeAxis().getUpperBound()) plot.getRangeAxis().setRange(new Range(0, yMax * 1.05), true, false);
    }
  }

  /**
   * Look for the maximum y-value in the dataset using getItemCount and getY
   *
   * @return yMax 
   */
  private double getLimits() {
    double yMax = 0;
    for(int i = 0; i < dataset1.getSeriesCount(); i++) {
      for(int j = 0; j < dataset1.getItemCount(i); j++) {
        // Because yMax starts at 0, negative values never raise it.
        double valY = dataset1.getY(i, j).doubleValue();
        if(valY > yMax) yMax = valY;
      }
    }
    for(int i = 0; i < dataset2.getSeriesCount(); i++) {
      for(int j = 0; j < dataset2.getItemCount(i); j++) {
        double valY = dataset2.getY(i, j).doubleValue();
        if(valY > yMax) yMax = valY;
      }
    }
    // an empty chart, or one with no peak above 0, still gets a y range of positive length
    return yMax > 0 ? yMax : 1;
  }

  /**
   * The new mode takes effect on the next setElementList call.
   */
  public void switchMode(Mode mode) {
    this.mode = mode;
  }
  
  /**
   * Clear the datasets
   *
   */
  private void clear() {
    // The plot keeps showing the old datasets until setElementList attaches these.
    dataset1 = new DefaultXYDataset();
    dataset2 = new DefaultXYDataset();
  }

  
  /**
   * Return a bufferedImage of the SpectrumChart given
   *
   * @return bufferedImage
   */
  private BufferedImage createPng() throws IOException {
    // The title is shown only for the export and hidden again below.
    jFChart.setTitle(title.getText());
    jFChart.getTitle().setVisible(true);
    // The export matches the on-screen chart size.
    int width = chart.getWidth();
    int height = chart.getHeight();
    BufferedImage chartImg = null;
    // The temporary file is created in the working directory and deleted after reading.
    File chartTmp = new File("tmp");
    try {
      ChartUtilities.saveChartAsPNG(chartTmp, jFChart, width, height);
      chartImg = ImageIO.read(chartTmp);
      chartTmp.delete();
    } finally {
      jFChart.getTitle().setVisible(false);
    }
    Raster chartRaster = chartImg.getData();
    BufferedImage finalImg;
    // The legend is placed under the chart. The translated child moves its origin down by the
    // chart height, so the second setData writes below the first.
    if(parent instanceof SpectrumFrame) {
      BufferedImage legendImg = ((SpectrumFrame) parent).getLegendImg();
      Raster legendRaster = legendImg.getData();
      legendRaster = legendRaster.createTranslatedChild(0, chartRaster.getHeight());
      finalImg = new BufferedImage(chartRaster.getWidth(), chartRaster.getHeight() + legendRaster.getHeight(), legendImg.getType());
      finalImg.setData(chartRaster);
      finalImg.setData(legendRaster);
    }
    else {
      finalImg = chartImg;
    }

    return finalImg;
  }

  /**
   * Until this is called, loadSavedRange restores 0..1000 and a zero-length y range.
   */
  public void saveRange() {
    domain = plot.getDomainAxis().getRange();
    range = plot.getRangeAxis().getRange();
  }

  public void loadSavedRange() {
    // setRange notifies listeners, so axisChanged may override the restored domain if it touches
    // the bounds.
    plot.getDomainAxis().setRange(domain);
    plot.getRangeAxis().setRange(range);
  }
  
  /**
   * Main method for testing purposes
   *
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame("SpectrumChart");
    SpectrumChart sChart = new SpectrumChart();
    frame.add(sChart);

    frame.setVisible(true);
    frame.setSize(600, 400);
  }

  /**
   * Overriden implementation of the DefaultXYDataset to accept and handle intervals 
   *
   */
  private class DefaultYIntervalXYDataset extends DefaultXYDataset implements IntervalXYDataset {

    public DefaultYIntervalXYDataset() {
    }

    @Override
    public Number getStartX(int series, int item) {
      return super.getX(series, item);
    }

    @Override
    public Number getEndX(int series, int item) {
      return super.getX(series, item);
    }

    @Override
    public Number getStartY(int series, int item) {
      return 0;
    }

    @Override
    public Number getEndY(int series, int item) {
      return super.getY(series, item);
    }

    @Override
    public double getStartXValue(int series, int item) {
      return super.getXValue(series, item);
    }

    @Override
    public double getEndXValue(int series, int item) {
      return super.getXValue(series, item);
    }

    @Override
    public double getStartYValue(int series, int item) {
      return 0; 
    }

    @Override
    public double getEndYValue(int series, int item) {
      return super.getYValue(series, item);
    }    
    
  }

  /**
   * Enumeration of the types of curve
   *
   */
  public enum Mode {
    
    LORENTZ,
    DIRAC,
    DUAL
    
  }
}
