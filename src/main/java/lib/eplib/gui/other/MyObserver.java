package lib.eplib.gui.other;

/** Interface implemented by object that will be warned when *lib.observable* object change */
public interface MyObserver {
	/**
	 * Receives the changed object, so one observer can watch several.
	 */
	public void update(MyObservable o);
}
