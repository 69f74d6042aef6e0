package lib.eplib.gui.other;

/** Interface implemented by object that will be warned with parameters*/
public interface MyObserverUnique {
	/**
	 * o is the changed object; arg carries any extra data passed along.
	 */
	public void update(MyObservableByObserverUnique o, Object arg);
}
