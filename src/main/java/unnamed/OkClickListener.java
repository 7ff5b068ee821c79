/*
 * Handles the error dialog's OK button by finishing the activity held by the owning
 * ErrorDialogRunner, whatever button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
   private ErrorDialogRunner owner;

   OkClickListener(ErrorDialogRunner owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      owner.activity.finish();
   }
}
