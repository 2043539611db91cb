/*
 * Runs seq 1 100000 through ShellUtils.execCmd, which must finish within the 60 s timeout with
 * exit code 0 and output ending in the last two lines joined; the three-argument call must also
 * exit with 0.
 */
package midavel.android.amstory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellUtilsTest {

    @Test(timeout = 60000)
    public void longOutputReturns() {
        // 100000 lines, far more than a pipe holds.
        ShellUtils.CommandResult result = ShellUtils.execCmd("seq 1 100000", false);
        assertEquals(0, result.result);
        assertTrue(result.successMsg.endsWith("99999100000"));
        assertEquals(0, ShellUtils.execCmd("seq 1 100000", false, false).result);
    }
}
