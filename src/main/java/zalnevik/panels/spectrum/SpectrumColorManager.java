package zalnevik.panels.spectrum;

import java.awt.Color;
import java.util.LinkedHashMap;

/**
 * Class handling color choices for spectrums 
 *
 */
public class SpectrumColorManager {
  
  private int nbColor;
  private LinkedHashMap<String, Color> savedColor = new LinkedHashMap<String, Color>();
  private LinkedHashMap<String, Color> colorMap = new LinkedHashMap<String, Color>();
  private int iterator = 0;
  /**
   * Hues are in degrees and are divided by 360 for HSB.
   */
  private int[] colorsChoice = {0, 40, 120, 180, 250, 300};

  public SpectrumColorManager() {
  }

  /**
   * This returns the live map. update and resetColors replace it, but setColor changes it in
   * place.
   */
  public LinkedHashMap<String, Color> getColors() {
    return colorMap;
  }

  /**
   * Update colors following the keys present in the elementsList and keep colors if possible
   *
   * @param elementsList
   */
  public void update(LinkedHashMap<String, SpectrumElement> elementsList) {
    LinkedHashMap<String, Color> newList = new LinkedHashMap<String, Color>();
    for(String key : elementsList.keySet()) {
      // Colours are remembered even for keys removed earlier, so a returning element keeps its
      // colour.
      if(savedColor.containsKey(key)) newList.put(key, savedColor.get(key));
      else {
        newList.put(key, this.getNewColor());
        savedColor.put(key, newList.get(key));
      }
    }
    colorMap = newList;
  }

  /**
   * Returns a new Color base on the chosen colors 
   *
   * @return color - new Color object
   */
  private Color getNewColor() {
    // Wrapping here keeps iterator++ from overflowing.
    if(iterator == Integer.MAX_VALUE) iterator = 0;
    // Each step of six dims the colour, back to full brightness after ten steps, and steps 6..9 of
    // every ten halve saturation. For example, iterator 7 gives hue 40°, saturation 0.5 and
    // brightness 0.9.
    float h = colorsChoice[(iterator % colorsChoice.length)] / 360f;
    float b = 1 - 0.1f * ((iterator / 6) % 10);
    float s = 1 - 0.5f * ((iterator % 10)/ 6);    
    iterator++;
    return Color.getHSBColor(h, s, b);
  }

  /**
   * Reset colors in order to reuse the same colors 
   *
   */
  public void resetColors() {
    // Colours are reassigned in the current order from the first hue. Keys no longer shown lose
    // their saved colour.
    iterator = 0;
    savedColor.clear();
    LinkedHashMap<String, Color> newList = new LinkedHashMap<String, Color>();
    for(String key : colorMap.keySet()) {
      newList.put(key, getNewColor());
      savedColor.put(key, newList.get(key)); 
    }
    colorMap = newList;
  }

  /**
   * Set the selected color as the new Color for the element reffered by the key
   *
   * @param key - keyElement reference
   * @param color - chosen color
   */
  public void setColor(String key, Color color) {
    // A user choice is saved so that update keeps it.
    savedColor.put(key, color);
    colorMap.put(key, color);
  }

}
