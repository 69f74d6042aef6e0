/*
 * Stores one element's wavelength and intensity arrays as given, without copying, and records at
 * construction whether any wavelength falls in the UV (239–340), VIS (380–470) or VNIR (above 470
 * up to 906 nm) band.
 */
package zalnevik.panels.spectrum;

public class SpectrumElement {
	private String name;
	private double[] wavelengths; 
	private double[] intensities; 
	private boolean inUV = false, inVIS = false, inVNIR = false;
	
	public SpectrumElement(String name, double[] intensity, double[] wavelengths){
		this.name = name;
		this.wavelengths = wavelengths;
		intensities = intensity;
		// All band bounds are inclusive except the lower VNIR one, so 470 counts as VIS only; the
		// scan stops early once all three flags are set.
		for (double wavelength : wavelengths) {
			if (wavelength >= 239 && wavelength <= 340)
				inUV = true;

			if (wavelength >= 380 && wavelength <= 470)
				inVIS = true;

			if (wavelength > 470 && wavelength <= 906)
				inVNIR = true;

			if (inUV && inVIS && inVNIR)
				break;
		}
	}
	
	public int getItemCount(){
		return wavelengths.length;
	}
	public double[] getIntensities( ){
		return intensities;
	}
	public double getIntensity(int index){
		// An index past the end gives NaN, but a negative index throws
		// ArrayIndexOutOfBoundsException.
		if(index < intensities.length){
			return intensities[index];
		}
		return Double.NaN;
	}
	public double[] getWavelengths( ){
		return wavelengths;
	}
	public double getWavelength(int index){
		if(index < wavelengths.length){
			return wavelengths[index];
		}
		return Double.NaN;
	}
	
	public boolean haveUVData(){ return inUV; }
	public boolean haveVISData(){ return inVIS; }
	public boolean haveVNIRData(){ return inVNIR; }
}
