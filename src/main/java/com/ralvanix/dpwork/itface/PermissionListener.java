package com.ralvanix.dpwork.itface;

/*权限申请结果*/
public interface PermissionListener {
    void onGranted();// 全部通过

    void onDenied();// 有被拒绝的
}
