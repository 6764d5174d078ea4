/*
 * Handles a pick from the transfer-type popup of BankOperateTransfer: it shows the display text at
 * that position in selectedText and closes the popup kept as that view's tag.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class TransferTypeItemClickListener implements AdapterView.OnItemClickListener
{

    final BankOperateTransfer transfer;

    TransferTypeItemClickListener(BankOperateTransfer bankOperateTransfer)
    {
        transfer = bankOperateTransfer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {

        String displayText = transfer.displayTexts.get(position);
        transfer.selectedText.setText(displayText);
        // The tag must hold the PopupWindow; a null tag makes dismiss throw.
        PopupWindow stockPop = (PopupWindow) transfer.selectedText.getTag();

        stockPop.dismiss();
    }

}
