/** Stand-in for Umeng's update-check callback (status is an UpdateStatus value). */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
