package com.github.belvilio.systempanel.record;

/**
 * Defines the origin of the process.
 */
public enum ProcessType {
   /** Process is running in the VM as a result of an installed application. */
   VM_PROCESS,
   /** Process is running natively in the underlying operating system. */
   OS_PROCESS
}
