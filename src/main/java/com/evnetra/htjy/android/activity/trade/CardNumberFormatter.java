/*
 * Reformats the card-number field of BankOperateTransfer into groups of four characters split by
 * spaces as the user types. beforeTextChanged records the old length and space count, and
 * onTextChanged copies the new text into buff and decides whether to reformat. afterTextChanged
 * strips all spaces, reinserts them every four characters, writes the text back and moves the
 * cursor past added spaces. The reformatting flag keeps that write-back from starting a second
 * pass.
 */
package com.evnetra.htjy.android.activity.trade;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class CardNumberFormatter implements TextWatcher
{

    final BankOperateTransfer transfer;

    CardNumberFormatter(BankOperateTransfer bankOperateTransfer)
    {
        transfer = bankOperateTransfer;
        lastLength = 0;
        currentLength = 0;
        reformatting = false;
        cursorPos = 0;
        buff = new StringBuffer();
        spaceCount = 0;
    }

    /**
     * lastLength and currentLength compare the text length before and after one edit.
     */
    int lastLength;
    int currentLength;
    /**
     * Holds true from onTextChanged until the write-back ends.
     */
    boolean reformatting;
    int cursorPos;
    private StringBuffer buff;
    private char[] chars;
    int spaceCount;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
        lastLength = s.length();
        if (buff.length() > 0)
        {
            buff.delete(0, buff.length());
        }
        spaceCount = 0;
        for(int i = 0; i < s.length(); i++)
        {
            if(s.charAt(i) == ' ')
            {
                spaceCount++;
            }
        }
    }

    public void onTextChanged(CharSequence s, int start, int count,
            int after)
    {

        currentLength = s.length();
        buff.append(s.toString());

        // A reformat needs a length change, more than 3 characters, and no pass already running.
        // The setText below re-enters with the flag still true, so this branch clears it and the
        // nested afterTextChanged does nothing.
        if (currentLength != lastLength && currentLength > 3
                && !reformatting)
        {
            reformatting = true;
        }
        else
        {
            reformatting = false;
        }
    }

    public void afterTextChanged(Editable s)
    {
        if (reformatting)
        {
            cursorPos = transfer.numberEdit.getSelectionEnd();

            int index = 0;

            // The index advances only when no space was removed, so runs of consecutive spaces all
            // go.
            while (index < buff.length())
            {
                if (buff.charAt(index) == ' ')
                {
                    buff.deleteCharAt(index);
                }
                else
                {
                    index++;
                }
            }

            int bufferSpaterCount = 0;
            // Positions 4, 9, 14 and 19 count the spaces already inserted, giving groups of four:
            // "1234567890" becomes "1234 5678 90". After the fourth space no more are added.
            for (int i = 0; i < buff.length(); i++)
            {
                if (i == 4 || i == 9 || i == 14 || i == 19)
                {
                    buff.insert(i, ' ');
                    bufferSpaterCount++;
                }
            }
            
            // The cursor moves right only by the spaces gained. Typing a fifth digit into "1234"
            // gives "1234 5", one space against none before, so the cursor goes from 5 to 6.
            if(bufferSpaterCount > spaceCount)
            {
                cursorPos = cursorPos + (bufferSpaterCount - spaceCount);
            }

            chars = new char[buff.length()];
            buff.getChars(0, buff.length(), chars, 0);
            String str = buff.toString();
            // Clamps the cursor into the new text so setSelection gets a valid offset.
            if (cursorPos > str.length())
            {
                cursorPos = str.length();
            }
            else if (cursorPos < 0)
            {
                cursorPos = 0;
            }

            // setText fires this watcher again; the flag handling above makes that nested pass a
            // no-op.
            transfer.numberEdit.setText(str);
            Editable etext = transfer.numberEdit.getText();
            Selection.setSelection(etext, cursorPos);
            reformatting = false;
        }
    }
}
