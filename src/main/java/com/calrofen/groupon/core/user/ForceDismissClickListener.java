/*
 * Handles a dialog button by forcing the dialog's mShowing flag to true through reflection and
 * then calling dismiss. The button index is ignored, so every button wired to this listener acts
 * the same.
 */
package com.calrofen.groupon.core.user;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * Cancel handler for dialogs built with setCancelable(false).
 */
final class ForceDismissClickListener implements
        DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Looks up the field on the dialog's superclass. If reflection fails, dismiss still
            // runs.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            // Lifts the language access check so the field can be written even though it is not
            // public.
            field.setAccessible(true);
            // Set mShowing to true through reflection so that
            // dismiss() closes the dialog
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
