/*
 * Asks for runtime permissions from an activity or a fragment and reports the outcome to a
 * PermissionCallback. Permissions already granted are reported at once through onGranted. Missing
 * ones are requested with code 1, in some cases after a rationale dialog, and the platform's
 * answer must be passed back through handlePermissionResult, which acts only on code 1. Because
 * every request uses the same code, several requests in flight cannot be told apart.
 * openAppSettings gives a route to the app's settings screen when a permission stays refused.
 */
package com.torlezo.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.torlezo.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 动态授权处理类
 */

public class PermissionUtils {

    /**
     * 申请单个权限
     *
     * @param permission 权限名称
     */
    public static void requestSinglePermission(final FragmentActivity activity, final String permission, PermissionCallback intf) {
        boolean isGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        // When the permission is missing and intf is null, no request is made at all.
        if (!isGranted) {
            //没有授权，检查是否需要提示语句
            if (intf != null) {
                // A non-empty getRationale() text becomes the rationale message. With an empty one
                // the request goes out without a dialog.
                if (!TextUtils.isEmpty(intf.getRationale())) {
                    //显示提示对话框
                    boolean shouldTip = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    // shouldShowRequestPermissionRationale is true after an earlier refusal
                    // without "never ask again", so the dialog appears only then.
                    if (shouldTip) {
                        showRationaleDialog(activity, intf.getRationale(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both buttons share this listener; only the positive one sends
                                // the request, so Cancel ends the flow with no callback.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    //在对话框上点击【确定】按钮触发授权请求
                                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
                                }
                            }
                        });
                    } else {
                        //申请授权
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
                    }
                } else {
                    //申请授权
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
                }
            }

        } else {
            //已授权，直接回传不再询问状态
            if (intf != null) {
                // The single permission is wrapped in a one-element array to match the callback
                // used for several.
                intf.onGranted(new String[]{permission});
            }
        }
    }

    /**
     * 申请单个权限
     *
     * @param fragment 触发授权请求的Fragment
     * @param permission 权限名称
     * @param intf associated callback
     */
    public static void requestSinglePermissionFromFragment(final Fragment fragment, final String permission, PermissionCallback intf) {
        // The fragment must be attached, since getActivity supplies the context for both the check
        // and the dialog.
        boolean isGranted = ContextCompat.checkSelfPermission(fragment.getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            //没有授权，检查是否需要提示语句
            if (intf != null) {
                if (!TextUtils.isEmpty(intf.getRationale())) {
                    //显示提示对话框
                    boolean shouldTip = fragment.shouldShowRequestPermissionRationale(permission);
                    // Fragment-based checks and requests deliver the result to the fragment's own
                    // onRequestPermissionsResult, which must pass it to handlePermissionResult.
                    if (shouldTip) {
                        showRationaleDialog(fragment.getActivity(), intf.getRationale(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    //在对话框上点击【确定】按钮触发授权请求
                                    fragment.requestPermissions(new String[]{permission}, 1);
                                }
                            }
                        });
                    } else {
                        //申请授权
                        fragment.requestPermissions(new String[]{permission}, 1);
                    }
                } else {
                    //申请授权
                    fragment.requestPermissions(new String[]{permission}, 1);
                }
            }

        } else {
            //已授权，直接回传不再询问状态
            if (intf != null) {
                intf.onGranted(new String[]{permission});
            }
        }
    }

    /**
     * 申请多个权限, 默认为申请成功后, 不显示权限提示对话框
     *
     * @param activity    Activity对象
     * @param permissions 权限名称集合
     * @param intf        逆向反馈接口
     */
    public static void requestPermissions(final FragmentActivity activity, final String[] permissions, PermissionCallback intf) {
        // No rationale dialog is offered here; every missing permission goes into one request.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            boolean isGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                deniedPermissions.add(permission);
            }
        }
        // When all are granted, onGranted gets the full input array. Otherwise the answer arrives
        // later through handlePermissionResult.
        if (!deniedPermissions.isEmpty()) {
            //申请被拒绝的权限
            String[] deniedPermStrs = deniedPermissions.toArray(new String[deniedPermissions.size()]);
            // Only the missing permissions are requested, so handlePermissionResult later reports
            // onGranted with that subset, not with the full input.
            ActivityCompat.requestPermissions(activity, deniedPermStrs, 1);
        } else {
            //授权请求已通过，但不再提示
            if (intf != null) {
                intf.onGranted(permissions);
            }
        }
    }

    /**
     * 处理用户授权结果
     *
     * @param intf
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void handlePermissionResult(PermissionCallback intf, int requestCode,
                                              @NonNull String permissions[], @NonNull int[] grantResults) {
        // Other request codes are ignored, and an empty grantResults, which the platform reports
        // for an interrupted request, produces no callback.
        boolean isCorrectType = requestCode == 1;
        if (isCorrectType && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            // permissions and grantResults are read by the same index. deniedPermissions collects
            // those not granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            // Any refusal sends only the refused ones to onDenied. If all are granted, onGranted gets
            // the full list. Example: camera granted, storage refused gives onDenied with storage
            // alone.
            if (!deniedPermissions.isEmpty()) {
                if (intf != null) {
                    intf.onDenied(deniedPermissions.toArray(new String[deniedPermissions.size()]));
                }
            } else {
                if (intf != null) {
                    intf.onGranted(permissions);
                }
            }
        }
    }

    /**
     * 显示提示对话框
     *
     * @param context
     * @param message
     * @param listener
     */
    public static void showRationaleDialog(Context context, String message,
                                           DialogInterface.OnClickListener listener) {
        // Both buttons pass the same listener, which tells them apart by its which argument;
        // dismissing with back or an outside touch calls neither button.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", listener)
                .create();
        dialog.show();
    }

    /**
     * 跳转到应用权限管理页面
     *
     * @param context
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details screen, where the user can grant
        // permissions refused earlier.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
