package com.github.belvilio.systempanel.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessStateTest {

  @Test
  public void readsAProcessFoundByItsCommandLine() throws Exception {
    // stdin stays open, so cat keeps running until it is destroyed.
    Process child = new ProcessBuilder("bash", "-c", "exec -a com.example.state cat").start();
    try {
      ProcessState state = null;
      // The new process may take a moment to appear, so this polls for up to 5 s.
      for (int i = 0; i < 100 && state == null; i++) {
        state = ProcessState.forCommand("com.example.state");
        Thread.sleep(50);
      }
      assertNotNull(state);
      assertEquals(child.pid(), state.getPid());
      assertEquals("com.example.state", state.getCommandLine());
      // The command line is the exec -a name, while the command stays the executable's own name.
      assertEquals("cat", state.getCommand());
      assertEquals(ProcessState.STATUS_OK, state.getStatus());
      assertTrue(state.getResidentMemory() > 0);
      assertEquals(state.getResidentMemory() - state.getSharedMemory(), state.getResidentNonSharedMemory());
      assertTrue(Math.abs(state.getStartTime() - System.currentTimeMillis()) < 60000);
    } finally {
      child.destroy();
    }
    assertNull(ProcessState.forCommand("com.example.none"));
  }

  @Test
  public void cpuTimeMatchesTheJvmsOwnAccount() {
    ProcessState self = null;
    for (ProcessState p : ProcessState.all()) {
      if (p.getPid() == ProcessHandle.current().pid()) {
        self = p;
      }
    }
    assertNotNull(self);
    long ms = self.getCpuTimeMs();
    long jvmMs = ProcessHandle.current().info().totalCpuDuration().get().toMillis();
    assertTrue(ms > 0);
    // The count may trail the JVM's own by up to 10 ms and must be within 2 s of it; getCpuTime
    // gives whole seconds.
    assertTrue(ms + " vs " + jvmMs, jvmMs >= ms - 10 && jvmMs - ms < 2000);
    assertEquals(ms / 1000, self.getCpuTime());
  }

  @Test
  public void missingProcessReadsAsEmpty() {
    ProcessState gone = new ProcessState(999999999);
    assertEquals(0, gone.getPid());
    // Call order matters: status reads FAIL at first and DOES_NOT_EXIST only after the command
    // line and memory have been read.
    assertEquals(ProcessState.STATUS_FAIL, gone.getStatus());
    assertEquals("", gone.getCommandLine());
    assertEquals(0, gone.getResidentMemory());
    assertEquals(ProcessState.STATUS_DOES_NOT_EXIST, gone.getStatus());
  }
}
