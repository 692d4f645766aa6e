/*
 * Reports a network failure with code 0 and the alert flag off, calling onFinish before onFailure.
 */
package com.lorlavik.oil.exception;

final class DelayedFailure
        implements Runnable
{

    DelayedFailure(ApiCallback apicallback)
    {
        callback = apicallback;
    }

    @Override
    public void run()
    {
        callback.onFinish();
        callback.onFailure(0, "网络无法连接，请稍后重试", false);
    }

    final ApiCallback callback;
}
