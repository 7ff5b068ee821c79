/*
 * A Runnable that shows the message in an alert dialog; pressing OK finishes the given activity
 * through OkClickListener, which reads the package-visible activity field.
 */
package unnamed;

import android.app.AlertDialog;

import lqh.dream.llk.PubWiEngineActivity;

public final class ErrorDialogRunner implements Runnable {
   PubWiEngineActivity activity;
   private final String message;

   public ErrorDialogRunner(PubWiEngineActivity activity, String message) {
      this.activity = activity;
      this.message = message;
   }

   @Override
   public final void run() {
      (new AlertDialog.Builder(activity)).setMessage(this.message).setNegativeButton("OK", new OkClickListener(this)).show();
   }
}
