/*
 * Shows named spectral series in four charts, three with fixed x ranges and one adjustable range,
 * above a clickable color legend. Callers push data through updateData, which refills the shared
 * SpectrumDataset, gets colors from the lazily created color manager for every element shown,
 * refreshes the legend, and fills only the visible charts for the current mode. A mode change from
 * the radio buttons saves each chart's range, redraws the visible charts from the same dataset,
 * restores the ranges and reapplies colors. Color edits from the legend or the reset button go to
 * the color manager and are then pushed to the legend and the visible charts.
 */
package zalnevik.panels.spectrum;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This is the main frame of the spectrum
 * 
 *
 */
public class SpectrumFrame extends JFrame {

	/**
	 * Name-to-color map passed to the charts by the update methods; updateData replaces it with
	 * the manager's map on each call.
	 */
	private LinkedHashMap<String, Color> colorMap = new LinkedHashMap<String, Color>();
	private SpectrumChart panelUV;
	private SpectrumChart panelVIS;
	/* Visible and Near InfraRed. */
	private SpectrumChart panelVNIR;
	private SpectrumChart panelPR;
	private SpectrumLegend legend;
	private SpectrumDataset spDataset = new SpectrumDataset();
	private JPanel switchButtons;
	/**
	 * Starts as LORENTZ, matching the radio button preselected in getModeRadioPanel.
	 */
	private SpectrumChart.Mode mode = SpectrumChart.Mode.LORENTZ;
	private JDialog dialog;
	private SpectrumColorManager colorManager = null;
	private JButton resetColorsButton;
	

	public SpectrumFrame() {
		super("Spectrum");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLayout(new GridBagLayout());
		// Each chart gets a title and a starting x range; the "Specific range" chart's 0 to 1000
		// is replaced by the caller's bounds in updatePR(double, double).
		panelUV = new SpectrumChart("UV", 240, 341, this);
		panelVIS = new SpectrumChart("VIS", 381, 469, this);
		panelVNIR = new SpectrumChart("VNIR", 471, 905, this);
		panelPR = new SpectrumChart("Specific range", 0, 1000, this);
		// The legend starts from the still-empty colorMap and gets this frame's listener, so item
		// clicks update the color manager instead of the legend's own default handler.
		legend = new SpectrumLegend(colorMap, this, new myLegendMouseListener());
		
		switchButtons = getModeRadioPanel();
		resetColorsButton = getResetColorsButton();
		mode = SpectrumChart.Mode.LORENTZ;
		
		GridBagConstraints gbcSwitchButton = new GridBagConstraints(0, 0, 1, 1, 0, 0,
		   GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		add(switchButtons, gbcSwitchButton);

		GridBagConstraints gbcResetColorsButton = new GridBagConstraints(1, 0, 1, 1, 0, 0,
		   GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		add(resetColorsButton, gbcResetColorsButton);
		   
		// Chart rows 1 to 4 span both columns with weights of 1, so they share extra space; the
		// legend row has weighty 0 and keeps its height.
		GridBagConstraints gbcUVPanel = new GridBagConstraints(0, 1, 2, 1, 1, 1,
		   GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		add(panelUV, gbcUVPanel);

		GridBagConstraints gbcVISPanel = new GridBagConstraints(0, 2, 2, 1, 1, 1,
		   GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		add(panelVIS, gbcVISPanel);

		GridBagConstraints gbcVNIRPanel = new GridBagConstraints(0, 3, 2, 1, 1, 1,
		   GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		add(panelVNIR, gbcVNIRPanel);

		GridBagConstraints gbcPRPanel = new GridBagConstraints(0, 4, 2, 1, 1, 1,
		   GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		add(panelPR, gbcPRPanel);

		GridBagConstraints gbcLegendPanel = new GridBagConstraints(0, 5, 2, 1, 1, 0,
		   GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		add(legend, gbcLegendPanel);
		
		setPreferredSize(new Dimension(1000,500));
		pack();
		// The frame stays hidden until a caller shows it or showDialog does.
		setVisible(false);
	}
	
	/**
	 * Loads the new data, refreshes the colors and the legend, and shows either the
	 * selected UV/VIS/VNIR charts or the specific range chart.
	 */
	public void updateData(HashMap<String, double[][]> newDatas, boolean displayUV, boolean displayVIS, boolean displayVNIR, double xMinPR, double xMaxPR){
		// When no band is selected, only the specific-range chart is shown; for example all three
		// flags false shows panelPR limited to xMinPR..xMaxPR.
		boolean multipleChart = displayUV || displayVIS || displayVNIR;
		spDataset.clear();
		for(String key: newDatas.keySet()){
			// Each value needs at least two rows; row 1 is passed before row 0, and a missing row
			// throws.
			spDataset.addElement(key , newDatas.get(key)[1], newDatas.get(key)[0]);
		}
		// Must run after the dataset is refilled, because the displayed elements are read from it;
		// only elements of a shown chart get colors and legend entries.
		getColorsManager().update(getAllElementsDiplayed(displayUV, displayVIS, displayVNIR));
		colorMap = getColorsManager().getColors();
		legend.updateMap(colorMap);
		panelUV.setVisible(displayUV);
		panelVIS.setVisible(displayVIS);
		panelVNIR.setVisible(displayVNIR);
		panelPR.setVisible(!multipleChart);
		if(multipleChart){
			if(displayUV){updateUV();}
			if(displayVIS){updateVIS();}
			if(displayVNIR){updateVNIR();}
		}else{
			updatePR(xMinPR, xMaxPR);
		}
	}

	/**
	 * The mode picks the series: LORENTZ uses the curve series, DIRAC the ray series, and DUAL
	 * passes both, rays first; the VIS, VNIR and PR variants follow the same pattern.
	 */
	private void updateUV() {
		switch (mode) {
		case LORENTZ:
			panelUV.setElementList(spDataset.getSerieForUVCurve(), colorMap);
			break;
		case DIRAC:
			panelUV.setElementList(spDataset.getSerieForUVRay(), colorMap);
			break;
		case DUAL:
			panelUV.setElementList(spDataset.getSerieForUVRay(), spDataset.getSerieForUVCurve(), colorMap);
			break;
		default:
			break;
		}
	}

	private void updateVIS() {
		switch (mode) {
		case LORENTZ:
			panelVIS.setElementList(spDataset.getSerieForVISCurve(), colorMap);
			break;
		case DIRAC:
			panelVIS.setElementList(spDataset.getSerieForVISRay(), colorMap);
			break;
		case DUAL:
			panelVIS.setElementList(spDataset.getSerieForVISRay(), spDataset.getSerieForVISCurve(), colorMap);
			break;
		default:
			break;
		}
	}
	private void updateVNIR() {
		switch (mode) {
		case LORENTZ:
			panelVNIR.setElementList(spDataset.getSerieForVNIRCurve(), colorMap);
			break;
		case DIRAC:
			panelVNIR.setElementList(spDataset.getSerieForVNIRRay(), colorMap);
			break;
		case DUAL:
			panelVNIR.setElementList(spDataset.getSerieForVNIRRay(), spDataset.getSerieForVNIRCurve(), colorMap);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Used on mode switches, where no caller bounds exist and the chart's saved range is reloaded
	 * afterwards.
	 */
	private void updatePR() {
		switch (mode) {
		case LORENTZ:
			panelPR.setElementList(spDataset.getSerieForPRCurve(), colorMap);
			break;
		case DIRAC:
			panelPR.setElementList(spDataset.getSerieForPRRay(), colorMap);
			break;
		case DUAL:
			panelPR.setElementList(spDataset.getSerieForPRRay(), spDataset.getSerieForPRCurve(), colorMap);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The bounds are cast to int, which truncates toward zero: 350.9 becomes 350 and -2.5 becomes
	 * -2.
	 */
	private void updatePR(double xMin, double xMax) {
		switch (mode) {
		case LORENTZ:
			
			panelPR.setElementList(spDataset.getSerieForPRCurve(), colorMap, (int)xMin, (int)xMax);
			break;
		case DIRAC:
			panelPR.setElementList(spDataset.getSerieForPRRay(), colorMap,(int)xMin, (int)xMax);
			break;
		case DUAL:
			panelPR.setElementList(spDataset.getSerieForPRRay(), spDataset.getSerieForPRCurve(), colorMap, (int)xMin, (int)xMax);
			break;
		default:
			break;
		}
	}

	/**
	 * The ButtonGroup lets only one mode be selected at a time; the listeners call switchMode
	 * directly, so the action commands are not read here.
	 */
	private JPanel getModeRadioPanel(){
		JRadioButton diracButton = new JRadioButton("Dirac");
		diracButton.setActionCommand("dirac");
		JRadioButton lorentzButton = new JRadioButton("Lorentz");
		lorentzButton.setActionCommand("lorentz");
		JRadioButton dualButton = new JRadioButton("Dirac & Lorentz");
		dualButton.setActionCommand("dual");
		diracButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				switchMode(SpectrumChart.Mode.DIRAC);
			}
		});
		lorentzButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				switchMode(SpectrumChart.Mode.LORENTZ);
			}
		});
		dualButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				switchMode(SpectrumChart.Mode.DUAL);
			}
		});
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(diracButton);
		radioGroup.add(lorentzButton);
		radioGroup.add(dualButton);
		JPanel radioPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbcDiracButton = new GridBagConstraints();
		GridBagConstraints gbcLorentzButton = new GridBagConstraints();
		GridBagConstraints gbcDualButton = new GridBagConstraints();
		gbcDiracButton.insets = new Insets(0, 2, 0, 2);
		gbcLorentzButton.insets = new Insets(0, 2, 0, 2);
		gbcDualButton.insets = new Insets(0, 2, 0, 2);
		radioPanel.add(diracButton, gbcDiracButton);
		radioPanel.add(lorentzButton, gbcLorentzButton);
		radioPanel.add(dualButton, gbcDualButton);
		
		lorentzButton.setSelected(true);
		
		return radioPanel;
	}
	
	/**
	 * Ranges are saved on all four charts before the mode and series change and reloaded after, so
	 * each chart returns to the range it had before the switch.
	 */
	private void switchMode(SpectrumChart.Mode mode){
		this.mode = mode;
		panelPR.saveRange();
		panelUV.saveRange();
		panelVIS.saveRange();
		panelVNIR.saveRange();
		
		panelPR.switchMode(mode);
		panelUV.switchMode(mode);
		panelVIS.switchMode(mode);
		panelVNIR.switchMode(mode);
		
		// Only visible charts are refilled; hidden ones keep their old series until the next
		// updateData.
		if(panelUV.isVisible()){updateUV();}
		if(panelVIS.isVisible()){updateVIS();}
		if(panelVNIR.isVisible()){updateVNIR();}
		if(panelPR.isVisible())	{updatePR();}
		
		panelPR.loadSavedRange();
		panelUV.loadSavedRange();
		panelVIS.loadSavedRange();
		panelVNIR.loadSavedRange();
		
		// Colors are reapplied last, after the new series are in place.
		updateChartsColors();
	}
	
	/**
	 * Merges the ray series of the selected bands; a name present in more than one band keeps the
	 * value from the later putAll (VNIR over VIS over UV). With no band selected it uses the
	 * specific-range ray series; the result is ordered by SpectrumDataset.sortList.
	 */
	public LinkedHashMap<String,SpectrumElement> getAllElementsDiplayed(boolean displayUV, boolean displayVIS, boolean displayVNIR){
		LinkedHashMap<String,SpectrumElement> map = new LinkedHashMap<String, SpectrumElement>();
		
		if(displayUV || displayVIS || displayVNIR){
			
			if(displayUV){	map.putAll(spDataset.getSerieForUVRay());	}
			if(displayVIS){	map.putAll(spDataset.getSerieForVISRay());	}
			if(displayVNIR){map.putAll(spDataset.getSerieForVNIRRay());	}
			
		}else{
			map = spDataset.getSerieForPRRay();
		}
		map = SpectrumDataset.sortList(map);
		return map;
	}
	
	/**
	 * Created on first use and then kept, so chosen colors persist across updateData calls.
	 */
	private SpectrumColorManager getColorsManager(){


		if(colorManager == null){
			colorManager = new SpectrumColorManager();
		}
		return colorManager;
	}
	
	private JButton getResetColorsButton(){
		JButton resetColorsButton = new JButton("Reset colors");
		resetColorsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// After a reset the legend and the visible charts both read the manager's current
				// colors.
				getColorsManager().resetColors();
				legend.updateMap(getColorsManager().getColors());
				updateChartsColors();
			}
		});
		return resetColorsButton; 
	}
	
	public BufferedImage getLegendImg(){
		return legend.getBufferedImage();
	}
	
	/**
	 * The dialog from JOptionPane.createDialog is modal, so this call blocks until the warning is
	 * dismissed.
	 */
	public void showDialog(){
		getWarningDialog().setVisible(true);
	}
	
	private JDialog getWarningDialog(){

		JOptionPane pane = new JOptionPane( "Two databases selected !\n Unselect a database !", JOptionPane.WARNING_MESSAGE);
		// The frame itself is made visible before the dialog is created relative to it.
		setVisible(true);
		dialog = pane.createDialog(this, "/!\\ WARNING");
		return dialog;
	}
	
	/**
	 * Hidden charts are skipped and get colors again only when refilled.
	 */
	private void updateChartsColors(){
		if(panelPR.isVisible()){panelPR.updateColors(getColorsManager().getColors());}
		if(panelUV.isVisible()){panelUV.updateColors(getColorsManager().getColors());}
		if(panelVIS.isVisible()){panelVIS.updateColors(getColorsManager().getColors());}
		if(panelVNIR.isVisible()){panelVNIR.updateColors(getColorsManager().getColors());}
	}

	private class myLegendMouseListener implements MouseListener{
		@Override
		public void mouseClicked(MouseEvent e) {
			// The event source must be a LegendItem, because this listener is only attached to
			// legend items.
			SpectrumLegend.LegendItem legendItem = ((SpectrumLegend.LegendItem) e.getSource()); 
			Color color = legendItem.displayChooserDialog();
			// The chooser returns null on cancel, and then nothing changes.
			if(color != null){
				colorManager.setColor(legendItem.getName(), color);
				legend.updateMap(colorManager.getColors());
				updateChartsColors();
			}
		}
		@Override
		public void mousePressed(MouseEvent e) {}
		@Override
		public void mouseReleased(MouseEvent e) {}
		@Override
		public void mouseEntered(MouseEvent e) {}
		@Override
		public void mouseExited(MouseEvent e) {}

	}

	/**
	 * Opens an empty, visible frame with no data.
	 */
	public static void main(String[] args) {
		SpectrumFrame sFrame = new SpectrumFrame();
		sFrame.setVisible(true);
	}
}
