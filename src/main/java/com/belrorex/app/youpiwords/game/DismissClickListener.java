/*
 * Stateless dialog click listener that dismisses the clicked dialog for any button index.
 */
package com.belrorex.app.youpiwords.game;

import android.content.DialogInterface;

final class DismissClickListener implements
        DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
