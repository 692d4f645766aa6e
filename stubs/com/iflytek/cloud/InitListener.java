/** Stand-in for iFlytek's engine init callback: 0 means ready. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
