/*
 * Objects whose state ContextManager saves and restores as one comma-separated line.
 */
package zalnevik;

public interface IContextable {	
	void setContext(Object[] context);  
	Object[] getContext();		
}
