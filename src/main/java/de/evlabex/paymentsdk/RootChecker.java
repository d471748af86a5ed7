package de.evlabex.paymentsdk;

/**
 * Helper class for Root check execution
 */
class RootChecker {

    /**
     * Possible commands that can be executed
     */
    public enum RootCheckCommand {
        /**
         * The first element is the executable path; the remaining elements are its arguments.
         */
        WHICH_SU(new String[]{"/system/xbin/which", "su"});

        String[] commandArgs;

        RootCheckCommand(String[] commandArgs) {
            this.commandArgs = commandArgs;
        }

    }
}
