/*
 * Static helpers for Android dialogs, plus a few other utilities: reading a stream into a string,
 * running chmod, and splitting a key=value string into a JsonReader. Most dialog helpers build an
 * AlertDialog.Builder and show it at once, keeping no reference. The progress dialog is the
 * exception. showProgressDialog, dismissProgressDialog and isProgressShowing share the static
 * progressDialog field, so only one progress dialog is tracked at a time.
 */
package com.calrofen.groupon.core.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.calrofen.groupon.common.json.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DialogUtils {

    /**
     * Null means no tracked progress dialog. It holds the dialog, and so the Context given to
     * showProgressDialog, until dismissProgressDialog clears it.
     */
    static ProgressDialog progressDialog = null;

    /**
     * 把流转换为字符串
     * 
     * @param is
     *            输入流
     * @return 字符串
     */
    public static String readStream(InputStream is) {
        // Reads with the platform default charset. readLine strips line terminators and they are
        // not added back, so "a\nb" comes back as "ab". On an IOException the text read so far is
        // returned.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed here whether reading succeeded or not, so callers must not
                // reuse it.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static void showConfirmDialog(Context context, String title, String msg, String confirm, DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable and with only the confirm button, so the dialog stays until that button
        // is pressed.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(confirm, confirmListener);
        builder.show();
    }

    public static void showAlertDialog(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        // A null listener still closes the dialog, because AlertDialog buttons dismiss it after
        // the click.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    public static void showButtonDialog(Context context, String title, String msg, String btnMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(btnMsg, null);
        builder.show();
    }

    public static void showOkCancelDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    public static AlertDialog.Builder showViewDialog(Context context, String title, View v, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back cannot close it. Cancel goes through ForceDismissClickListener so that the dialog
        // really closes.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setView(v);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", new ForceDismissClickListener());
        builder.show();
        // The builder is returned after show(). Calling show() or create() on it again builds a
        // second dialog rather than giving back the one on screen.
        return builder;
    }

    public static void dismissProgressDialog() {
        // If dismiss throws, the field is not cleared, so isProgressShowing then reports that
        // dialog's own isShowing state.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 修改文件权限
     * 
     * @param permission
     *            权限码
     * @param path
     *            文件绝对路径
     */
    public static void chmodFile(String permission, String path) {
        try {
            // The command runs as an argument array, not through a shell. exec does not wait for
            // chmod to finish, and its exit code is never read. Only an IOException from starting
            // the process is caught.
            String[] command = {"chmod", String.valueOf(permission), String.valueOf(path)};
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void showProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        // One dialog at a time: a still-open one would lose its only reference here.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(cancelable);
        // Touching outside never cancels it, even when cancelable is true; only Back can.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static JsonReader parseParams(String params, String seperator) {
        JsonReader args = new JsonReader();
        try {
            // seperator is a regex. With "&", "a=1&b=x=y" gives a→"1" and b→"x=y". An entry
            // without "=" (or an empty params) is skipped and the others are kept; a null params
            // throws, and that exception is printed.
            String[] ps = params.split(seperator);
            for (int i = 0; i < ps.length; i++) {
                if (!ps[i].contains("=")) {
                    continue;
                }
                String[] v = ps[i].split("=");
                // The value is cut from the original entry after the first "=", not taken as v[1],
                // so later "=" signs stay in the value.
                args.put(v[0], ps[i].substring(v[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return args;
    }
}
