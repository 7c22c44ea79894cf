/*
 * Checks that an environment prints as its name, both for the PRODUCTION constant and for one
 * built from the string STAGING.
 */
package environment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnvironmentTest {
    @Test
    public void productionIsNamedByItsValue() {
        assertEquals("PRODUCTION", Environment2.PRODUCTION.toString());
        assertEquals("STAGING", new ProductionEnvironment("STAGING").toString());
    }
}
