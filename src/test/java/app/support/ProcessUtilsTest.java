package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProcessUtilsTest {

    @Test
    public void readsTheCommandLineOfThisProcess() {
        String cmdline = ProcessUtils.getProcessCmdline((int) ProcessHandle.current().pid());
        assertTrue(cmdline, cmdline.contains("java"));
    }

    @Test
    public void execCommandReturnsEachOutputLineAndNothingOnFailure() {
        assertEquals("a\nb\n", ProcessUtils.execCommand("printf a\\nb"));
        assertEquals("", ProcessUtils.execCommand("no-such-command-here"));
    }
}
