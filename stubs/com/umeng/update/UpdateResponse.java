/** Stand-in for Umeng's update answer: the newer version and what changed in it. */
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;

    public UpdateResponse(String version, String updateLog) {
        this.version = version;
        this.updateLog = updateLog;
    }
}
