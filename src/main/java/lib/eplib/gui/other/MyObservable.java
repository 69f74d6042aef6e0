package lib.eplib.gui.other;

/** Observable object interface 
 */
public interface MyObservable {
	/** add an observer
	@param obs
	*/
	public void addObserver(MyObserver obs);
	/** remove an observer
	@param obs
	*/
	public void removeObserver(MyObserver obs);
	/**
	 * Warns every observer registered through addObserver that this object changed.
	 */
	public void notifyObservers();
}
