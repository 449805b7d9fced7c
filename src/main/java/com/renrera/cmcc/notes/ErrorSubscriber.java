/*
 * Base RxJava subscriber for database calls: onCompleted does nothing, and onError prints the
 * stack trace and shows a database-error toast.
 */
package com.renrera.cmcc.notes;

import com.cn.baselib.utils.ContextUtils;
import com.cn.baselib.utils.ToastUtils;

import rx.Subscriber;

public abstract class ErrorSubscriber<T> extends Subscriber<T>
{

    @Override
    public void onCompleted()
    {

    }

    @Override
    public void onError(Throwable e)
    {
        e.printStackTrace();
        ToastUtils.showError(ContextUtils.getContext(), "数据库操作错误");
    }
}
