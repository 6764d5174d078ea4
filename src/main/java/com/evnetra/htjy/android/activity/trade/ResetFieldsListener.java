/*
 * On the confirm button, calls the screen's startAction and then clears the amount and password,
 * so another submit needs fresh entries.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.DialogInterface;

class ResetFieldsListener implements DialogInterface.OnClickListener
{
    final BankSubmitClickListener parent;

    ResetFieldsListener(BankSubmitClickListener bankSubmitClickListener)
    {
        parent = bankSubmitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        parent.bank.startAction();
        parent.bank.amountEdit.setText("");
        parent.bank.passwordEdit.setText("");
    }
}
