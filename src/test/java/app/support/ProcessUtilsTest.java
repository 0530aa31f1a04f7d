/*
 * Tests ProcessUtils on a system with a /proc file system and a POSIX shell. It reads the command
 * line of the running JVM, then of a zombie process that the test creates itself, and checks that
 * execCommand returns a command's output lines and returns an empty string for a command that does
 * not exist.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class ProcessUtilsTest {

    @Test
    public void readsTheCommandLineOfThisProcessAndNoneOfAZombie() throws Exception {
        // The JVM's own pid, narrowed to int, which is the type getProcessCmdline takes.
        String cmdline = ProcessUtils.getProcessCmdline((int) ProcessHandle.current().pid());
        assertTrue(cmdline, cmdline.contains("java"));

        // The shell's child exits and its parent, now sleep, never reaps it: a zombie, whose
        // cmdline file is empty.
        Process shell = new ProcessBuilder("sh", "-c", "sleep 0 & echo $!; exec sleep 5").start();
        try {
            // echo $! prints the pid of the background sleep, and exec then replaces the shell
            // with sleep 5, so that pid's parent never waits for it.
            int pid = Integer.parseInt(new BufferedReader(new InputStreamReader(shell.getInputStream())).readLine());
            // Polls until the child is really a zombie; reading earlier could still find the
            // running sleep's command line.
            while (!Files.readString(Path.of("/proc/" + pid + "/status")).contains("State:\tZ")) {
                Thread.sleep(10);
            }
            assertEquals("", ProcessUtils.getProcessCmdline(pid));
        } finally {
            // Killing the parent lets the zombie be reaped after the test.
            shell.destroy();
        }
    }

    @Test
    public void execCommandReturnsEachOutputLineAndNothingOnFailure() {
        // printf turns the escaped \n into a newline, and each of the two lines comes back ending
        // in "\n".
        assertEquals("a\nb\n", ProcessUtils.execCommand("printf a\\nb"));
        // A command that does not exist gives an empty string, not an exception.
        assertEquals("", ProcessUtils.execCommand("no-such-command-here"));
    }
}
