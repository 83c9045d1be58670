/*
 * Reformats the mobile number field as the user edits it. Each real change strips spaces, regroups
 * the digits with Utils.formatPhoneNumber, writes the text back, and puts the cursor back using
 * the position and length recorded in beforeTextChanged. The skipNext flag stops the setText
 * inside afterTextChanged from starting another round. After each reformat, the save button's
 * background shows whether the text is a valid mobile number.
 */
package net.cyrabex.android.function.clientmanager;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Utils;

final class PhoneNumberTextWatcher2 implements TextWatcher {
    
    private final ClientEditActivity activity;
    
    /**
     * True when the typed text ended with a space before reformatting; it only affects cursor
     * placement after a deletion.
     */
    private boolean endsWithSpace;
    /**
     * Starts true, so the first change is not reformatted. It is set again before each setText, so
     * the nested callback that call triggers only clears it.
     */
    private boolean skipNext;
    private int selectionStart;
    private int previousLength;
    private int currentLength;
    private int lengthDelta;//改变前后长度的差量
    private String rawText;

    public PhoneNumberTextWatcher2(ClientEditActivity activity, String phone) {
        this.activity = activity;
        skipNext = true;
        if (phone != null) {
            rawText = phone.replaceAll(" ", "");
        }
    }

    @Override
	public final void afterTextChanged(Editable editable) {
        if(editable != null){
            String oldText = editable.toString();
            String phone = oldText.replaceAll(" ", "");
            if(skipNext){
                skipNext = false;
            }else{

                if(!editable.equals("")){

                    // Typing a fourth digit after "138" gives previousLength 3 and currentLength
                    // 4, so lengthDelta is 1 and the insertion branch runs.
                    currentLength = editable.length();
                    lengthDelta = currentLength - previousLength;
                    skipNext = true;
                    oldText = editable.toString();
                    if(oldText.endsWith(" "))
                        endsWithSpace = true;
                    else
                        endsWithSpace = false;
                    // All spaces are stripped, and Utils.formatPhoneNumber puts them back with a
                    // single-space separator.
                    String currentText = Utils.formatPhoneNumber(oldText.replaceAll(" ", ""), " ");
                    activity.mobileEdit.setText(currentText);
                    if(lengthDelta >= 0){
                        //插入符的时候，字符串的长度会比原来长
                        if(currentText.length() > oldText.length()){
                           //如果插入空格符,要把光标移动到空格符的后面
                           activity.mobileEdit.setSelection(selectionStart + 1);
                        }else{
                            activity.mobileEdit.setSelection(selectionStart);
                        }
                    }else{
                        // On deletion, if the typed text ended with a space the cursor moves back
                        // one, floored at 0; otherwise it is clamped between 0 and the typed
                        // text's length.
                        int position = selectionStart;
                        if(endsWithSpace){
                           position = position - 1;
                           if(position>=0){
                               activity.mobileEdit.setSelection(position);
                           }else{
                               activity.mobileEdit.setSelection(0);
                           }
                        }else{
                           if(position > 0){
                               if(position>oldText.length()){
                                   position = oldText.length();
                               }
                           }else{
                               position = 0;
                           }
                           activity.mobileEdit.setSelection(position);
                        }
                    }

                    // Reads back the formatted text and checks that it is an 11-digit number
                    // starting with 1 followed by 3, 4, 5 or 8, such as 13812345678.
                    String currentText2 = activity.mobileEdit.getText().toString();
                    currentText2 = currentText2.trim().replaceAll(" ", "");
                    String regex = "^[1][3458]\\d{9}";
                    Pattern pattern = Pattern.compile(regex);
                    boolean mobileNumberMatched = pattern.matcher(currentText2).matches();
		            if(!mobileNumberMatched)
		            {
                        activity.saveButton.setBackgroundResource(R.drawable.blue_button_bg2);
		            }else{
                        activity.saveButton.setBackgroundResource(R.drawable.blue_button_bg);
		            }
                }
            }

        }
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every change, including the setText done in afterTextChanged.
        previousLength = s.length();
        selectionStart = activity.mobileEdit.getSelectionStart();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
