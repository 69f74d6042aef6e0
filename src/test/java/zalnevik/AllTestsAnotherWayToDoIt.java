/*
 * Wraps the JUnit 4 AllTests suite in a JUnit 3 TestSuite, so runners that expect a static suite()
 * method can run it.
 */
package zalnevik;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTestsAnotherWayToDoIt {
	  public static Test suite() {
        TestSuite suite = new TestSuite("Test for fr.umlv.calculators");
        suite.addTest(new JUnit4TestAdapter(AllTests.class));
        return suite;
    }
}
