/*
 * JUnit 4 suite that runs the five listed test classes in one run through the Suite runner.
 */
package zalnevik;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)

@Suite.SuiteClasses({ AppTest.class, PanelInfoUnitTests.class, PanelInfoAcceptanceTests.class, SpectrumAcceptanceTest.class, SpectrumUnitTests.class })

public class AllTests {
	
}
