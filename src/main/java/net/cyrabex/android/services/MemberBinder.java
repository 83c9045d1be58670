/*
 * Hands the bound MemberService instance to clients that bind to it, so they can call the service
 * directly.
 */
package net.cyrabex.android.services;

import android.os.Binder;

/**
 * 绑定 MemberService 时返回的 Binder，用来取得服务本身。
 */
public class MemberBinder extends Binder {
    private final MemberService service;

    MemberBinder(MemberService service) {
        this.service = service;
    }

    public MemberService getService() {
        return service;
    }
}
