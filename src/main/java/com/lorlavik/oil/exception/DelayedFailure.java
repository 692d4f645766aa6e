package com.lorlavik.oil.exception;

final class DelayedFailure
        implements java.lang.Runnable
{

    DelayedFailure(ApiCallback apicallback)
    {
        callback = apicallback;
    }

    @Override
    public void run()
    {
        callback.onFinish();
        callback.onSuccess(null);
    }

    final ApiCallback callback;
}
