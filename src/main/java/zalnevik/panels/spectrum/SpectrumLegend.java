/*
 * Lays out swatch-and-name items in a grid whose column count follows the width of the container
 * or parent. updateMap replaces the content map and rebuilds every item; the grid size is
 * recomputed on each rebuild and again in paint when the width changes the counts, after which the
 * container is laid out and repainted. Item clicks go to a given listener or to the default one,
 * which opens a color chooser and stores the result locally. The legend can also render itself
 * into an image.
 */
package zalnevik.panels.spectrum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SpectrumLegend extends JPanel {

	private LinkedHashMap<String, Color> colorsMap = new LinkedHashMap<String, Color>();
	/**
	 * Margin in pixels around each item's swatch.
	 */
	private int marge = 5;
	/**
	 * Component whose width sets the column count; when null, the parent is borrowed for one call
	 * and the field is set back to null.
	 */
	private Container container = null;
	private GridLayout layout;
	/**
	 * Last grid size applied by paint, compared on each paint to detect a width change.
	 */
	private int columns, rows;
	private MouseListener mouseListener = new MyLegendMouseListener();
	
	/**
	 * Uses the default click listener, no container and a fixed 500 by 100 size.
	 */
	public SpectrumLegend(){
		this(null, null, null);
		setSize(500, 100);
		setPreferredSize(getSize());
		setMinimumSize(getSize());
	}
	
	public SpectrumLegend(Color[] colorsTab){
		
		LinkedHashMap<String, Color> map = new LinkedHashMap<String, Color>();
		
		int i = 0;
		// Keys are "1", "2", ... in array order.
		for(Color color:colorsTab){
			i++;
			map.put( Integer.toString(i), color);
		}
		
		// Before the panel has a parent this yields a 1 by 1 grid.
		layout = new GridLayout(getNbColumnNbRow()[1], getNbColumnNbRow()[0]);
		setLayout(layout);
		this.colorsMap = map;
		// updateMap clears colorsMap before copying, so it gets a copy
		updateMap((LinkedHashMap<String, Color>) colorsMap.clone());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
	}
	
	public SpectrumLegend(LinkedHashMap<String,Color> colors, Container container, MouseListener mouseListener){
		if (mouseListener != null){
			this.mouseListener = mouseListener;
		}
		this.container = container;
		layout = new GridLayout(getNbColumnNbRow()[1], getNbColumnNbRow()[0]);
		setLayout(layout);
		updateMap(colors);
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}
	
	public void updateMap(LinkedHashMap<String, Color> map){
		// A null map leaves the legend empty.
		colorsMap.clear();
		if(map != null){
			colorsMap.putAll(map);
		}
		updateLegend();
	}
	
	private void updateLegend(){
		// Every item is recreated, and the listener is attached again to each new item.
		this.removeAll();
		if(colorsMap != null){
			for(String key : colorsMap.keySet()){
				LegendItem legendItem = new LegendItem(key , colorsMap.get(key));
				if(mouseListener != null){
					legendItem.addMouseListener(mouseListener);
				}
				add(legendItem);
			}
		}
		int columns = getNbColumnNbRow()[0];
		int rows = getNbColumnNbRow()[1];
		
		layout.setColumns(columns);
		layout.setRows(rows);
		
		boolean containerIsNull = (container == null);
		if(containerIsNull){
			container = this.getParent();
		}
		if(container != null){
			container.repaint();
			container.doLayout();
			container.validate();
			if(containerIsNull){
				container = null;
			}
		}
		
		
	}
	
	public void paint(Graphics g){
		if (columns != getNbColumnNbRow()[0] || rows != getNbColumnNbRow()[1]){
			columns = getNbColumnNbRow()[0];
			rows = getNbColumnNbRow()[1];
			layout.setColumns(columns);
			layout.setRows(rows);
			super.doLayout();
			boolean containerIsNull = (container == null);
			if(containerIsNull){container = this.getParent();}
			if(container != null){container.repaint();}
			if(containerIsNull){container = null;}
		}
		
		super.paint(g);
	}

	public int[] getNbColumnNbRow(){
		
		boolean containerIsNull = (container == null);
		if(containerIsNull){
			container = this.getParent();
		}
		if(container != null){
			
			// Each column is 40 px, minus one column, with at least one; rows are size/columns +
			// 1. Example: width 400 gives 9 columns; 10 entries give 10/9+1 = 2 rows, and 9
			// entries also give 2.
			int nbColumns = (int)((container.getSize().getWidth())/40) - 1;
			if(nbColumns < 1){nbColumns = 1;}
			int nbRows = colorsMap.size()/nbColumns + 1;
			if(containerIsNull)container = null;
			return new int[] {nbColumns, nbRows};
		}
		if(containerIsNull)container = null;
		// Without a container or parent the grid is 1 by 1.
		return new int[] {1,1};
	}


	/**
	 * Draws the legend into a new image.
	 */
	public BufferedImage getBufferedImage(){
		// Uses the current component size; BufferedImage throws IllegalArgumentException if the
		// width or height is 0.
		BufferedImage bufferedImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);		
		Graphics g = bufferedImage.createGraphics();
		this.paint(g);
		g.dispose();
		return bufferedImage;
	}

	public class MyLegendMouseListener implements MouseListener {
		
		@Override
		public void mouseClicked(MouseEvent e) {
			LegendItem legendItem = ((SpectrumLegend.LegendItem) e.getSource()); 
			Color color = legendItem.displayChooserDialog();
			if (color != null){
				// The new color is stored, then the legend is rebuilt from a copy because
				// updateMap clears colorsMap first.
				colorsMap.put(legendItem.getName(), color);
				updateMap((LinkedHashMap<String, Color>) colorsMap.clone());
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
	
	public class LegendItem extends JPanel {
		
		private String name;
		private Color color;
		/**
		 * Fixed 40 by 20 size, reported as preferred and minimum; 40 is also the column width used
		 * in getNbColumnNbRow.
		 */
		private Dimension size = new Dimension(40,20);
		private int squareWidth = 10;
		
		
		public LegendItem(String name, Color color){
			this.name = name;
			this.color = color;
		}
		
		public String getName(){			
			return name;			
		}
		
		@Override
		public Dimension getPreferredSize(){
			return this.getSize();
		}
		
		@Override
		public Dimension getMinimumSize(){
			return this.getSize();
		}

		@Override
		public Dimension getSize(){
			return size;
		}
		
		public Color displayChooserDialog(){
			// Returns null if the user cancels.
			return JColorChooser.showDialog( this, "Choose a color", color);
		}
		
		@Override
		public void paint(Graphics g){

			// Text starts 2 px past the swatch, at 5 + 10 + 2 = 17 with the defaults, and its
			// baseline sits level with the swatch's bottom edge.
			int textX = marge + squareWidth + 2;
			
			g.setColor(color);
			g.fillRect(SpectrumLegend.this.marge, SpectrumLegend.this.marge, squareWidth, squareWidth);
			
			g.setColor(Color.BLACK);
			g.drawString(name, textX, SpectrumLegend.this.marge+squareWidth);
		}
		
		
		
	}

	/**
	 * Demo with ten hues spaced 25 degrees apart, added after the legend is placed in a frame.
	 */
	public static void main(String[] args){
		LinkedHashMap<String, Color> map = new LinkedHashMap<String, Color>(10);
		
		for(int i = 0; i < 10; i++){
			map.put( Integer.toString(i), Color.getHSBColor(i*25.0f/360.0f, 1.0f, 0.8f));
		}
		
		JFrame f = new JFrame();
		f.setLayout(new BorderLayout());

		SpectrumLegend test = new SpectrumLegend();
		f.getContentPane().add(test);
		
		test.updateMap(map);
		
		f.setSize(400,200);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);	
		f.setVisible(true);
	}
	
}
