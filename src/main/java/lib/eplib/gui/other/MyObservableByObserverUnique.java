package lib.eplib.gui.other;

/**
Observable object that can only have one observer
 */
public interface MyObservableByObserverUnique {
	/** set an observer
	@param observer
	*/
	public void setMyObserverUnique(MyObserverUnique observer);
}
