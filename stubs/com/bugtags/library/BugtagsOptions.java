// Stand-in for Bugtags' BugtagsOptions (com.bugtags.library), which no registry serves: a plain
// stand-in written from the app's calls; the options are accepted and not used.
package com.bugtags.library;

public class BugtagsOptions {

    private BugtagsOptions() {
    }

    public static class Builder {

        public Builder trackingLocation(boolean value) {
            return this;
        }

        public Builder trackingCrashLog(boolean value) {
            return this;
        }

        public Builder trackingConsoleLog(boolean value) {
            return this;
        }

        public Builder trackingUserSteps(boolean value) {
            return this;
        }

        public Builder crashWithScreenshot(boolean value) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
