/*
 * Handles the drawer's user-info reply: after the base class's success handling, it redraws the
 * drawer header from the session.
 */
package com.lorlavik.oil.ui.main;

import com.lorlavik.oil.exception.ApiCallback;

class DrawerRefreshCallback extends ApiCallback {

    final DrawerMenuController drawer;

    DrawerRefreshCallback(DrawerMenuController drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        drawer.showUserInfo();
    }
}
