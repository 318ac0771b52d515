/*
 * Static factories that return preconfigured support-library AlertDialog.Builder objects for
 * message, confirm-only, permission-rationale, general and text-input dialogs. Each starts from a
 * fresh builder from the private getDialog(Context) and is returned unshown, so callers can still
 * adjust it and must call show() themselves. All dialogs except the input dialog are
 * non-cancelable. One listener serves all buttons of a dialog and tells them apart by the which
 * argument.
 */
package com.lannedex.ble.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.lannedex.ble.R;

import permissions.dispatcher.PermissionRequest;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DialogHelp {
    private static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    // Confirm and cancel both call the same listener, so compare which with BUTTON_POSITIVE or
    // BUTTON_NEGATIVE. With a null listener a button press just closes the dialog.
    public static AlertDialog.Builder getMessageDialog(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder dialog = getDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.confirm, onClickListener);
        dialog.setNegativeButton(R.string.cancel, onClickListener);
        return dialog;
    }

    // Same as the string version, but the message is given as a resource id.
    public static AlertDialog.Builder getMessageDialog(Context context, int resId, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder dialog = getDialog(context);
        dialog.setMessage(resId);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.confirm, onClickListener);
        dialog.setNegativeButton(R.string.cancel, onClickListener);
        return dialog;
    }

    /** 权限说明：确定继续申请，取消放弃 */
    public static AlertDialog.Builder getRationaleDialog(Context context, final PermissionRequest request) {
        // Back presses and outside touches cannot close this dialog, so the user leaves through a
        // button. Confirm calls proceed on the PermissionDispatcher request, and any other button
        // calls cancel.
        return getMessageDialog(context, R.string.permission_rationale, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    request.proceed();
                } else {
                    request.cancel();
                }
            }
        });
    }

    // Offers a single confirm button and no way to back out, for notices the user must
    // acknowledge.
    public static AlertDialog.Builder getPositiveDialog(Context context, int resId, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder dialog = getDialog(context);
        dialog.setMessage(resId);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.confirm, onClickListener);
        return dialog;
    }


    // Any id of 0 or less skips that part, since 0 is never a valid resource id. For example,
    // passing 0 for neutralTextId gives a dialog with at most two buttons.
    public static AlertDialog.Builder getDialog(Context context,
                                                int titleId,
                                                int messageId,
                                                int positiveTextId,
                                                int negativeTextId,
                                                int neutralTextId,
                                                DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = getDialog(context);
        builder.setCancelable(false);
        if (messageId > 0) builder.setMessage(messageId);
        if (titleId > 0) builder.setTitle(titleId);
        if (positiveTextId > 0) builder.setPositiveButton(positiveTextId, clickListener);
        if (negativeTextId > 0) builder.setNegativeButton(negativeTextId, clickListener);
        if (neutralTextId > 0) builder.setNeutralButton(neutralTextId, clickListener);
        return builder;
    }

    public static AlertDialog.Builder getInputDialog(Context context, int title,
                                                     EditText editText,
                                                     boolean cancelable,
                                                     DialogInterface.OnClickListener listener) {
        // Uses the default confirm and cancel labels.
        return getInputDialog(context, title, editText, R.string.confirm, R.string.cancel, cancelable, listener);
    }

    public static AlertDialog.Builder getInputDialog(Context context, int titleId,
                                                     EditText editText,
                                                     int positiveId,
                                                     int negativeId,
                                                     boolean cancelable,
                                                     DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialogBuilder = DialogHelp.getDialog(context);
        // Unlike the other factories, this one leaves cancelability to the caller.
        dialogBuilder.setCancelable(cancelable);
        if (titleId > 0) dialogBuilder.setTitle(titleId);
        if (positiveId > 0) dialogBuilder.setPositiveButton(positiveId, listener);
        if (negativeId > 0) dialogBuilder.setNegativeButton(negativeId, listener);
        // The EditText becomes the dialog's content view, so it must not already have a parent
        // when the dialog is shown. The listener has to read the text from it directly.
        if (editText != null) dialogBuilder.setView(editText);
        return dialogBuilder;
    }
}
