/*
 * Turns a System.exit call inside the given code into a returned status. A temporary
 * SecurityManager throws an Exit carrying the status from checkExit, and run catches it. The
 * previous manager is put back whether the code exits, returns or throws.
 */
package com.rennevex.knxandinstitution.welcome;

import java.security.Permission;

/** Runs code that ends the process with System.exit, and returns the status instead of exiting. */
final class ExitTrap {
    private static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    private ExitTrap() {
    }

    @SuppressWarnings("removal")
    static int run(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so the only thing this manager blocks
        // is exiting.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            code.run();
        } catch (Exit exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(before);
        }
        // Reached only when the code returns without exiting.
        throw new AssertionError("the code did not exit");
    }
}
