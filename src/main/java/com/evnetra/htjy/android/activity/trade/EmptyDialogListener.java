/*
 * Does nothing on click, so the button only closes its dialog; BankSubmitClickListener uses it for
 * its notice.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener
{
    final BankSubmitClickListener parent;

    EmptyDialogListener(BankSubmitClickListener bankSubmitClickListener)
    {
        parent = bankSubmitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
