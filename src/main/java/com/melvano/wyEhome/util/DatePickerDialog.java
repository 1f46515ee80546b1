package com.melvano.wyEhome.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * Reports the picked date only when OK is pressed. Cancel and Back never reach the caller's
 * listener.
 */
public class DatePickerDialog extends android.app.DatePickerDialog implements DialogInterface.OnClickListener
{
    final CallbackHelper callbackHelper;

    private void setButtons(Context context)
    {
        // Both buttons are routed to this class's onClick so that every press is recorded.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Only OK is forwarded to the framework, which then calls CallbackHelper.onDateSet with
        // the picked date.
        if (which == BUTTON_POSITIVE)
            super.onClick(dialog, which);
        // The flag is set after forwarding, so OK's date still gets through. Any later onDateSet
        // call, such as one the framework makes when the dialog closes, is dropped.
        callbackHelper.dialogButtonPressHandled = true;
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like Cancel, so it also sets the flag.
        getButton(BUTTON_NEGATIVE).performClick();
    }

    //////////////////////////////////////////////////////////////////////////
//"pass-through" constructors
    private DatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, CallbackHelper callbackHelper)
    {
        // The framework only ever holds the helper. The caller's listener is reached through it.
        super(context, callbackHelper, year, monthOfYear, dayOfMonth);
        this.callbackHelper = callbackHelper;
        setButtons(context);
    }

    public DatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
    {
        this(context, callBack, year, monthOfYear, dayOfMonth, new CallbackHelper(callBack));
    }

    private DatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth, CallbackHelper callbackHelper)
    {
        super(context, theme, callbackHelper, year, monthOfYear, dayOfMonth);
        this.callbackHelper = callbackHelper;
        setButtons(context);
    }

    public DatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth)
    {
        this(context, theme, listener, year, monthOfYear, dayOfMonth, new CallbackHelper(listener));
    }

    /////////////////////////////////////////////////////////////////

    //helper class, does 2 things:
//1. makes it safe to pass a null callback
//2. keeps track of if the dialog button was pressed.
//We must track if the dialog button was pressed so we can
//avoid calling the callback if BUTTON_NEGATIVE was pressed.
    private static class CallbackHelper implements OnDateSetListener
    {
        private final OnDateSetListener callBack;
        /**
         * This flag is never reset. Once any button has been pressed, this dialog instance reports
         * no further dates.
         */
        private boolean dialogButtonPressHandled = false;

        public CallbackHelper(OnDateSetListener callBack)
        {
            this.callBack = callBack;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            //allow callback to be null, and check if the dialog button was pressed
            if (!dialogButtonPressHandled && callBack != null)
                callBack.onDateSet(view, year, monthOfYear, dayOfMonth);
        }
    }
}
