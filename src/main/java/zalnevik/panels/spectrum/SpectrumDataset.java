/*
 * Holds one emission-line spectrum per element symbol, kept in atomic-number order, and serves it
 * in two forms: the raw lines ("Ray") and smooth curves made by summing one Lorentzian peak per
 * line onto a fixed wavelength grid ("Curve"). addElement stores the raw lines, re-sorts the map
 * and marks the curve cache stale. The curve getters rebuild that cache on demand. The per-band
 * getters cut each element's wavelengths into UV, VIS or VNIR slices by index range. The three
 * grid arrays are static, built once on first use and shared by every instance.
 */
package zalnevik.panels.spectrum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

public class SpectrumDataset
{
	/**
	 * Raw line data keyed by element symbol; each add replaces it with a sorted copy, so iteration
	 * follows atomic number.
	 */
	private LinkedHashMap<String,SpectrumElement> listElement = new LinkedHashMap<String,SpectrumElement>();
	/**
	 * Curve versions of the same elements, sampled on the combined grid; only current while
	 * listCurvesHasChanged is false.
	 */
	private LinkedHashMap<String,SpectrumElement> listElementForCurves = new LinkedHashMap<String,SpectrumElement>();
	private boolean listCurvesHasChanged = false;
	
	/**
	 * Symbol-to-atomic-number table, filled once when the class loads and used by sortList.
	 */
	private static HashMap<String, Integer> orderList = OrderList.getList();
	
	/**
	 * Grid arrays built lazily by the getDataXFor*Curves methods and then reused by all instances.
	 */
	private static double[] dataXcurveUV = null;
	private static double[] dataXcurveVIS = null;
	private static double[] dataXcurveVNIR = null;
	
	
	public SpectrumDataset()
	{
		
	}
	
	
	/**
	 * Adding an existing name overwrites its entry. Because sortList keeps only names found in the
	 * atomic-number table, an element added under any other name is dropped at once.
	 */
	public void addElement(String name, double[] intensity, double[] wavelength) {
		listElement.put(name, new SpectrumElement(name, intensity, wavelength));
		listElement = sortList(listElement);
		listCurvesHasChanged = true;
	}
	
	
	/**
	 * Rebuilds a curve entry for every raw element when the flag is set, then clears the flag, so
	 * repeated getter calls reuse the cache until the next addElement.
	 */
	private LinkedHashMap<String,SpectrumElement> getListElemForCurves() {
		if ( listCurvesHasChanged )
		{
			for(String key : listElement.keySet())
			{
				listElementForCurves.put(key, new SpectrumElement(key, getSeriesCurveSet(key), getDataXForCurves() ));
			}
			listCurvesHasChanged = false;
		}
		return listElementForCurves;
	}
	
	
	/**
	 * Sums one Lorentzian peak per spectral line of the element onto the combined grid; the result
	 * has the grid's length, 6144 points.
	 */
	private double[] getSeriesCurveSet(String key)
	{
		double[] dataX = getDataXForCurves();
		double[] curveSet = new double[dataX.length];
		
        SpectrumElement spElem = listElement.get(key);

        for (int j = 0; j < spElem.getItemCount(); j++) {
			double y0 = spElem.getIntensity(j);
            double x0 = spElem.getWavelength(j);
            double sigma = 0.0;

            // && binds tighter than ||, so a line counts if it lies strictly between 239 and 341
            // nm or strictly between 380 and 906 nm; lines outside both ranges add nothing.
            if ((x0 < 341) && (x0 > 239) || (x0 > 380) && (x0 < 906)) {

                // sigma is the half width at half height: narrow peaks below 470 nm, four times
                // wider from 470 nm up.
                if (x0 < 470) {
                    sigma = 0.1;
                } else {
                    sigma = 0.4;
                }

                // Lorentzian profile centred on the spectral line
                for (int i = 0; i < dataX.length; i++) {
                    // At dataX[i] = x0 the term is y0; one sigma away it is y0/2. For example,
                    // with y0 = 10, x0 = 500 and sigma = 0.4, the grid point at 500.4 gets 5.
                    curveSet[i] += (y0 / ( Math.pow((dataX[i] - x0) / sigma, 2) + 1));
                }
            }
        }
        
        return curveSet;
    }


	
	
	/**
	 * Returns the cached map itself, not a copy.
	 */
	public LinkedHashMap<String,SpectrumElement> getSerieForPRCurve() {
		return getListElemForCurves();
	}
	/**
	 * Returns the live raw map; callers see later additions only if clear has not replaced it.
	 */
	public LinkedHashMap<String,SpectrumElement> getSerieForPRRay() {
		return listElement;
	}
	
	
	/**
	 * Keeps, for each element with UV lines, the curve points before the first wavelength at or
	 * above 381 nm. Because the curve grid is ascending, this is always a leading slice of it.
	 */
	public LinkedHashMap<String,SpectrumElement> getSerieForUVCurve() {
		getListElemForCurves();
		boolean noData = true;
		LinkedHashMap<String,SpectrumElement> serieForCurve = new LinkedHashMap<String,SpectrumElement>();
		
		for(String key : listElementForCurves.keySet()){
			if(listElementForCurves.get(key).haveUVData())
			{
				noData = false;
				SpectrumElement elem = listElementForCurves.get(key);
				double[] wave = elem.getWavelengths();
				int i = 0;
				
				// find the index of the first wavelength at or above 381 nm
				while (i < wave.length && wave[i] < 381)
				{
					i++;
				}
				
				// i is both the slice length and the end index; if the first wavelength is already
				// at or above 381, both arrays are empty.
				double[] dataY = new double[i], dataX = new double[i];
				
				System.arraycopy(wave, 0, dataX, 0, i);
				System.arraycopy(elem.getIntensities(), 0, dataY, 0, i);
				
				SpectrumElement newElem = new SpectrumElement(key, dataY, dataX);
				serieForCurve.put(key, newElem);
			}
		}
		
		// noData stays true only when no element has data in the band; an empty new map is
		// returned then.
		if(noData )
			return new LinkedHashMap<String,SpectrumElement>();
		return serieForCurve;
	}
	
	
	/**
	 * Same scheme as the UV getter, but it keeps the slice from the first wavelength at or above
	 * 381 nm up to, but not including, the first at or above 469 nm.
	 */
	public LinkedHashMap<String,SpectrumElement> getSerieForVISCurve() {
		boolean noData = true;
		getListElemForCurves();
		LinkedHashMap<String,SpectrumElement> serieForCurve = new LinkedHashMap<String,SpectrumElement>();
		
		for(String key : listElementForCurves.keySet()){
			if(listElementForCurves.get(key).haveVISData())
			{
				noData = false;
				SpectrumElement elem = listElementForCurves.get(key);
				double[] wave = elem.getWavelengths();
				int i = 0, j = 0;
				
				// find the index range of wavelengths between 381 nm and 469 nm
				while (i < wave.length && wave[i] < 381)
				{
					i++;
				}
				// The second scan starts where the first stopped, so j is never below i and j-i is
				// a valid length.
				j = i;
				while (j < wave.length && wave[j] < 469)
				{
					j++;
				}
				
				// For example, with wavelengths 300, 400, 450 and 500: i = 1 and j = 3, so the
				// slice holds 400 and 450.
				double[] dataY = new double[j-i], dataX = new double[j-i];
				
				System.arraycopy(wave, i, dataX, 0, j-i);
				System.arraycopy(elem.getIntensities(), i, dataY, 0, j-i);
				
				SpectrumElement newElem = new SpectrumElement(key, dataY, dataX);
				serieForCurve.put(key, newElem);
			}
		}
		
		if(noData )
			return new LinkedHashMap<String,SpectrumElement>();
		return serieForCurve;
	}
	
	
	/**
	 * Keeps the curve points from the first wavelength at or above 471 nm up to, but not
	 * including, the first at or above 905 nm.
	 */
	public LinkedHashMap<String,SpectrumElement> getSerieForVNIRCurve() {
		boolean noData = true;
		getListElemForCurves();
		LinkedHashMap<String,SpectrumElement> serieForCurve = new LinkedHashMap<String,SpectrumElement>();
		
		for(String key : listElementForCurves.keySet()){
			if(listElementForCurves.get(key).haveVNIRData())
			{
				noData = false;
				SpectrumElement elem = listElementForCurves.get(key);
				double[] wave = elem.getWavelengths();
				int i = 0, j = 0;
				
				// find the index range of wavelengths between 471 nm and 905 nm
				while (i < wave.length && wave[i] < 471)
				{
					i++;
				}
				j = i;
				while (j < wave.length && wave[j] < 905)
				{
					j++;
				}
				
				double[] dataY = new double[j-i], dataX = new double[j-i];
				
				System.arraycopy(wave, i, dataX, 0, j-i);
				System.arraycopy(elem.getIntensities(), i, dataY, 0, j-i);
				
				SpectrumElement newElem = new SpectrumElement(key, dataY, dataX);
				serieForCurve.put(key, newElem);
			}
		}
		
		if(noData )
			return new LinkedHashMap<String,SpectrumElement>();
		return serieForCurve;
	}
	
	
	/**
	 * Works on the raw lines rather than the curves, so only actual line positions up to the first
	 * one at or above 381 nm are returned.
	 */
	public LinkedHashMap<String,SpectrumElement> getSerieForUVRay() {
		boolean noData = true;
		LinkedHashMap<String,SpectrumElement> serieForRay = new LinkedHashMap<String,SpectrumElement>();
		
		for(String key : listElement.keySet()){
			if(listElement.get(key).haveUVData())
			{
				noData = false;
				SpectrumElement elem = listElement.get(key);
				double[] wave = elem.getWavelengths();
				int i = 0;
				// find the index of the first wavelength at or above 381 nm
				
				while (i < wave.length && wave[i] < 381)
				{
					i++;
				}
					
				double[] dataY = new double[i], dataX = new double[i];
				
				System.arraycopy(wave, 0, dataX, 0, i);
				System.arraycopy(elem.getIntensities(), 0, dataY, 0, i);
				
				
				
				SpectrumElement newElem = new SpectrumElement(key, dataY, dataX);
				serieForRay.put(key, newElem);
			}
		}
		
		if(noData )
			return new LinkedHashMap<String,SpectrumElement>();
		return serieForRay;
	}
	
	
	/**
	 * Raw-line counterpart of the VIS curve slice, using the same 381 and 469 nm bounds.
	 */
	public LinkedHashMap<String,SpectrumElement> getSerieForVISRay() {
		boolean noData = true;
		LinkedHashMap<String,SpectrumElement> serieForCurve = new LinkedHashMap<String,SpectrumElement>();
		
		for(String key : listElement.keySet()){
			if(listElement.get(key).haveVISData())
			{
				noData = false;
				SpectrumElement elem = listElement.get(key);
				double[] wave = elem.getWavelengths();
				int i = 0, j = 0;
				
				// find the index range of wavelengths between 381 nm and 469 nm
				while (i < wave.length && wave[i] < 381)
				{
					i++;
				}
				while (j < wave.length && wave[j] < 469)
				{
					j++;
				}
				
				// The copy takes wave[i] up to wave[j-1]; the intensities are cut with the same
				// indices, so the two arrays stay paired.
				double[] dataY = new double[j-i], dataX = new double[j-i];
				
				System.arraycopy(wave, i, dataX, 0, j-i);
				System.arraycopy(elem.getIntensities(), i, dataY, 0, j-i);
				
				
				
				SpectrumElement newElem = new SpectrumElement(key, dataY, dataX);
				serieForCurve.put(key, newElem);
			}
		}
		
		if(noData )
			return new LinkedHashMap<String,SpectrumElement>();
		return serieForCurve;
	}
	
	
	/**
	 * Raw-line counterpart of the VNIR curve slice, using the same 471 and 905 nm bounds.
	 */
	public LinkedHashMap<String,SpectrumElement> getSerieForVNIRRay() {
		boolean noData = true;
		LinkedHashMap<String,SpectrumElement> serieForCurve = new LinkedHashMap<String,SpectrumElement>();
		
		for(String key : listElement.keySet()){
			if(listElement.get(key).haveVNIRData())
			{
				noData = false;
				SpectrumElement elem = listElement.get(key);
				double[] wave = elem.getWavelengths();
				int i = 0, j = 0;
				
				// find the index range of wavelengths between 471 nm and 905 nm
				while (i < wave.length && wave[i] < 471)
				{
					i++;
				}
				while (j < wave.length && wave[j] < 905)
				{
					j++;
				}
				
				double[] dataY = new double[j-i], dataX = new double[j-i];
				
				System.arraycopy(wave, i, dataX, 0, j-i);
				System.arraycopy(elem.getIntensities(), i, dataY, 0, j-i);
				
				
				SpectrumElement newElem = new SpectrumElement(key, dataY, dataX);
				serieForCurve.put(key, newElem);
			}
		}
		
		if(noData )
			return new LinkedHashMap<String,SpectrumElement>();
		return serieForCurve;
	}
	
	
	
	/**
	 * Returns the entries of the given map ordered by the atomic number
	 * of their element names. Entries whose name is not a known element are dropped.
	 * @param list the map to be sorted
	 * @return a new map in atomic number order
	 */
	public static LinkedHashMap<String, SpectrumElement> sortList(LinkedHashMap<String, SpectrumElement> list) 
	{
	// A fresh map is always returned, and the input is left unchanged; an empty input gives an
	// empty map.
	LinkedHashMap<String, SpectrumElement> map = new LinkedHashMap<String, SpectrumElement>();
	
	if (!list.isEmpty()) {
		// keySet and values of one unmodified HashMap iterate in the same order, so the same index
		// in both lists refers to the same entry.
		List<String> symbols = new ArrayList<String>(orderList.keySet());
		List<Integer> atomicNumbers = new ArrayList<Integer>(orderList.values());
		TreeSet<Integer> sortedSet = new TreeSet<Integer>(atomicNumbers);
		Object[] sortedArray = sortedSet.toArray();
		int size = sortedArray.length;
		int i = 0;
		while (i < size) {
			// Atomic numbers in the table are unique, so indexOf maps each sorted number back to
			// exactly one symbol. The loop visits all 118 numbers, whatever the size of the input.
			String elemName = symbols.get(atomicNumbers.indexOf(sortedArray[i]));
			if (list.get(elemName) != null)
				map.put(elemName, list.get(elemName));
			i++;
		}
	} 
	return map;
	}
	
	
	

	/**
	 * Concatenates the UV, VIS and VNIR grids, 2048 points each, into a new 6144-point ascending
	 * array on every call.
	 */
	private double[] getDataXForCurves() {
		double[] dataXUV = getDataXForUVCurves();
		double[] dataXVIS = getDataXForVISCurves();
		double[] dataXVNIR = getDataXForVNIRCurves();
		
		double[] dataX = new double[dataXUV.length+dataXVIS.length+dataXVNIR.length];
		System.arraycopy(dataXUV, 0, dataX, 0, dataXUV.length);
		System.arraycopy(dataXVIS, 0, dataX, dataXUV.length, dataXVIS.length);
		System.arraycopy(dataXVNIR, 0, dataX, dataXUV.length+dataXVIS.length, dataXVNIR.length);
		return dataX;
	}

	/**
	 * step is 101/2048, so the 2048 points run from 239 up to about 339.95 nm.
	 */
	private static double[] getDataXForUVCurves()
	{
		if ( dataXcurveUV == null )
		{
			// 239 - 340 nm
			dataXcurveUV = new double[2048];
			double step = 0.04931640625;
			double gap = 239.0;
			
			for (int i = 0; i < dataXcurveUV.length; i++)
				dataXcurveUV[i] = step * i + gap;
		}
		return dataXcurveUV;
	}
	
	
	/**
	 * step is 90/2048, so the points run from 380 up to about 469.96 nm.
	 */
	private static double[] getDataXForVISCurves()
	{
		if ( dataXcurveVIS == null )
		{
			// 380 - 470 nm
			dataXcurveVIS = new double[2048];
			double step = 0.0439453125;
			double gap = 380.0;
			for (int i = 0; i < dataXcurveVIS.length; i++)
				dataXcurveVIS[i] = step * i + gap;
		}
		return dataXcurveVIS;
	}
	
	
	/**
	 * step is 436/2048, so the points run from 470 up to about 905.79 nm.
	 */
	private static double[] getDataXForVNIRCurves()
	{
		if ( dataXcurveVNIR == null )
		{
			// 470 - 906 nm
			dataXcurveVNIR = new double[2048];
			double step = 0.212890625;
			double gap = 470.0;
			for (int i = 0; i < dataXcurveVNIR.length; i++)
				dataXcurveVNIR[i] = step * i + gap;
		}
		return dataXcurveVNIR;
	}
	
	
	/**
	 * Replaces both maps with empty ones; the static grids are kept for later use.
	 */
	public void clear()
	{
		listElement = new LinkedHashMap<String,SpectrumElement>();
		listElementForCurves = new LinkedHashMap<String,SpectrumElement>();
	}
	
	
	
	/**
	 * getList writes all 118 symbol/number pairs into its static map and returns that same map;
	 * calling it again just overwrites identical values.
	 */
	private static class OrderList {
    static HashMap<String, Integer> orderList = new HashMap<String, Integer>();
   
    public static HashMap<String, Integer> getList() {
       orderList.put("H", 1);
       orderList.put("He", 2);
       orderList.put("Li", 3);
       orderList.put("Be", 4);
       orderList.put("B", 5);
       orderList.put("C", 6);
       orderList.put("N", 7);
       orderList.put("O", 8);
       orderList.put("F", 9);
       orderList.put("Ne", 10);
       orderList.put("Na", 11);
       orderList.put("Mg", 12);
       orderList.put("Al", 13);
       orderList.put("Si", 14);
       orderList.put("P", 15);
       orderList.put("S", 16);
       orderList.put("Cl", 17);
       orderList.put("Ar", 18);
       orderList.put("K", 19);
       orderList.put("Ca", 20);
       orderList.put("Sc", 21);
       orderList.put("Ti", 22);
       orderList.put("V", 23);
       orderList.put("Cr", 24);
       orderList.put("Mn", 25);
       orderList.put("Fe", 26);
       orderList.put("Co", 27);
       orderList.put("Ni", 28);
       orderList.put("Cu", 29);
       orderList.put("Zn", 30);
       orderList.put("Ga", 31);
       orderList.put("Ge", 32);
       orderList.put("As", 33);
       orderList.put("Se", 34);
       orderList.put("Br", 35);
       orderList.put("Kr", 36);
       orderList.put("Rb", 37);
       orderList.put("Sr", 38);
       orderList.put("Y", 39);
       orderList.put("Zr", 40);
       orderList.put("Nb", 41);
       orderList.put("Mo", 42);
       orderList.put("Tc", 43);
       orderList.put("Ru", 44);
       orderList.put("Rh", 45);
       orderList.put("Pd", 46);
       orderList.put("Ag", 47);
       orderList.put("Cd", 48);
       orderList.put("In", 49);
       orderList.put("Sn", 50);
       orderList.put("Sb", 51);
       orderList.put("Te", 52);
       orderList.put("I", 53);
       orderList.put("Xe", 54);
       orderList.put("Cs", 55);
       orderList.put("Ba", 56);
       orderList.put("La", 57);
       orderList.put("Ce", 58);
       orderList.put("Pr", 59);
       orderList.put("Nd", 60);
       orderList.put("Pm", 61);
       orderList.put("Sm", 62);
       orderList.put("Eu", 63);
       orderList.put("Gd", 64);
       orderList.put("Tb", 65);
       orderList.put("Dy", 66);
       orderList.put("Ho", 67);
       orderList.put("Er", 68);
       orderList.put("Tm", 69);
       orderList.put("Yb", 70);
       orderList.put("Lu", 71);
       orderList.put("Hf", 72);
       orderList.put("Ta", 73);
       orderList.put("W", 74);
       orderList.put("Re", 75);
       orderList.put("Os", 76);
       orderList.put("Ir", 77);
       orderList.put("Pt", 78);
       orderList.put("Au", 79);
       orderList.put("Hg", 80);
       orderList.put("Tl", 81);
       orderList.put("Pb", 82);
       orderList.put("Bi", 83);
       orderList.put("Po", 84);
       orderList.put("At", 85);
       orderList.put("Rn", 86);
       orderList.put("Fr", 87);
       orderList.put("Ra", 88);
       orderList.put("Ac", 89);
       orderList.put("Th", 90);
       orderList.put("Pa", 91);
       orderList.put("U", 92);
       orderList.put("Np", 93);
       orderList.put("Pu", 94);
       orderList.put("Am", 95);
       orderList.put("Cm", 96);
       orderList.put("Bk", 97);
       orderList.put("Cf", 98);
       orderList.put("Es", 99);
       orderList.put("Fm", 100);
       orderList.put("Md", 101);
       orderList.put("No", 102);
       orderList.put("Lr", 103);
       orderList.put("Rf", 104);
       orderList.put("Db", 105);
       orderList.put("Sg", 106);
       orderList.put("Bh", 107);
       orderList.put("Hs", 108);
       orderList.put("Mt", 109);
       orderList.put("Ds", 110);
       orderList.put("Rg", 111);
       orderList.put("Cn", 112);
       orderList.put("Uut", 113);
       orderList.put("Uuq", 114);
       orderList.put("Uup", 115);
       orderList.put("Uuh", 116);
       orderList.put("Uus", 117);
       orderList.put("Uuo", 118);
       return orderList;
    }
	}
	
	
}
