package net.cyrabex.android;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class NoKeyboardTouchListener implements View.OnTouchListener {

    private EditText editText;

    public NoKeyboardTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int inType = editText.getInputType(); // backup the input type
        editText.setInputType(InputType.TYPE_NULL); // disable soft input
        editText.onTouchEvent(event); // let the EditText handle the touch
        editText.setInputType(inType); // restore input type
        return true; // consume touch event
    }

}
