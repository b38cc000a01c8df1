/*
 * Stand-in for the QQ Connect SDK (a sign-in and share service that no registry serves here; not rebuilt):
 * the listener that Tencent tells how a share ended.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onCancel();
}
