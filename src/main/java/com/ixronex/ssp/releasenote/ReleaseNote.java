package com.ixronex.ssp.releasenote;

import java.util.ArrayList;
import java.util.List;

/**
 * One release of the bundled releasenote/releases.json: its version, changes and bug fixes.
 */
public class ReleaseNote {
    private String version;
    private List<String> changes = new ArrayList<>();
    private List<String> bugFixes = new ArrayList<>();

    public String getVersion() {
        return version;
    }

    public List<String> getChanges() {
        return changes;
    }

    public List<String> getBugFixes() {
        return bugFixes;
    }
}
